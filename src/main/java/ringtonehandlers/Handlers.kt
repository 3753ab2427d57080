package ringtonehandlers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import app.tasks.DispatchTask
import handler.PermissionHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener
import java.util.concurrent.ExecutorService
import ringtone.RingtonePicker

// The ringtones methods. Like the permissions handlers they work on the executor and reply on the main thread.

/** The `type` word read as the picker reads it: ringtone, notification or alarm in any case; any other word means all three. */
private fun MethodCall.type() = when (argument<String>("type")?.lowercase()) {
    "ringtone" -> RingtoneManager.TYPE_RINGTONE
    "notification" -> RingtoneManager.TYPE_NOTIFICATION
    "alarm" -> RingtoneManager.TYPE_ALARM
    else -> RingtoneManager.TYPE_ALL
}

private fun MethodCall.uri(): Uri = Uri.parse(argument<String>("uri"))

private fun entry(title: String, uri: Uri?) = mapOf("title" to title, "uri" to uri?.toString())

/** `get`: title and URI of the ringtone at `uri`; null when none opens there. */
class GetHandler(context: Context, executor: ExecutorService) : PermissionHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: Result) = replyFromExecutor(result) {
        RingtoneManager.getRingtone(context, call.uri())?.run { entry(getTitle(context), call.uri()).also { stop() } }
    }
}

/** `getAll`: title and URI of each ringtone of the type, as the media store lists them. */
class GetAllHandler(context: Context, executor: ExecutorService) : PermissionHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: Result) = replyFromExecutor(result) {
        val manager = RingtoneManager(context).apply { setType(call.type()) }
        manager.cursor.use { cursor ->
            List(cursor.count) { manager.getRingtoneUri(it).let { uri -> entry(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX), uri) } }
        }
    }
}

/** `getDefaultUri`: the default sound's URI for the type, null when there is none. */
class GetDefaultUriHandler(context: Context, executor: ExecutorService) : PermissionHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: Result) = replyFromExecutor(result) {
        RingtoneManager.getActualDefaultRingtoneUri(context, call.type())?.toString()
    }
}

/** `setDefaultUri`: makes `uri` (null: silent) the default sound for the type, replies true. */
class SetDefaultUriHandler(context: Context, executor: ExecutorService) : PermissionHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: Result) = replyFromExecutor(result) {
        RingtoneManager.setActualDefaultRingtoneUri(context, call.type(), call.argument<String>("uri")?.let(Uri::parse))
        true
    }
}

/** `play`: stops the ringtone played before and plays the one at `uri`; replies whether it sounds. */
class PlayHandler(context: Context, executor: ExecutorService) : PermissionHandler(context, executor) {
    var ringtone: Ringtone? = null

    override fun onMethodCall(call: MethodCall, result: Result) = replyFromExecutor(result) {
        ringtone?.stop()
        ringtone = RingtoneManager.getRingtone(context, call.uri())?.apply { play() }
        ringtone?.isPlaying ?: error("No ringtone at ${call.uri()}")
    }
}

/** `stop`: stops what [play] plays; replies whether it was sounding (false after no play). */
class StopHandler(context: Context, executor: ExecutorService, private val play: PlayHandler) : PermissionHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: Result) = replyFromExecutor(result) {
        (play.ringtone?.isPlaying == true).also { play.ringtone?.stop(); play.ringtone = null }
    }
}

/**
 * `pick`: starts the system picker for the type through [DispatchTask] (marking `existingUri`);
 * the activity result under [requestCode] replies the URI picked, null when cancelled or silent.
 */
class PickHandler(context: Context, executor: ExecutorService) : RingtonePicker(REQUEST_CODE), MethodCallHandler, ActivityResultListener {
    var activity: Activity? = null
    private var pending: Result? = null

    override fun onMethodCall(call: MethodCall, result: Result) {
        val activity = activity ?: return result.error("NO_ACTIVITY", "No activity to pick from.", null)
        pending = result
        DispatchTask(activity, this, call.argument<String>("type"), call, PICK_KIND).run()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != this.requestCode) return false
        @Suppress("DEPRECATION")
        val picked = data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
        pending?.success(picked?.takeIf { resultCode == Activity.RESULT_OK }?.toString())
        pending = null
        return true
    }

    companion object {
        const val REQUEST_CODE = 7301
        /** DispatchTask's last branch (any kind past 18) starts the ringtone picker. */
        const val PICK_KIND = 19
    }
}
