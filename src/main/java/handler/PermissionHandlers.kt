package handler

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener
import java.util.concurrent.ExecutorService

private fun status(granted: Boolean) = if (granted) "granted" else "denied"

/** A plugin method (the permissions and ringtones handlers): its work runs on the executor, its reply is sent on the main thread. */
abstract class PermissionHandler(val context: Context, val executor: ExecutorService) : MethodCallHandler {
    private val main = Handler(Looper.getMainLooper())

    protected fun replyFromExecutor(result: Result, work: () -> Any?) = executor.execute {
        val reply = runCatching(work)
        main.post { reply.fold(result::success) { result.error("ERROR", it.message, null) } }
    }
}

/** `check`: for each permission named in the arguments, granted or denied for this app. */
class CheckHandler(context: Context, executor: ExecutorService) : PermissionHandler(context, executor) {
    var activityBinding: ActivityPluginBinding? = null

    override fun onMethodCall(call: MethodCall, result: Result) = replyFromExecutor(result) {
        call.arguments<List<String>>()!!.associateWith { status(context.checkCallingOrSelfPermission(it) == PERMISSION_GRANTED) }
    }
}

/** `request`: asks the activity for the permissions named and replies with the statuses in its permission result. */
class RequestHandler(context: Context, executor: ExecutorService, activityBinding: ActivityPluginBinding?) :
    PermissionHandler(context, executor), RequestPermissionsResultListener {
    private val pending = HashMap<Int, Result>()
    private var nextCode = 4100
    var activityBinding: ActivityPluginBinding? = null
        set(value) {
            field = value
            value?.addRequestPermissionsResultListener(this)
        }

    init {
        this.activityBinding = activityBinding
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        val activity = activityBinding?.activity ?: return result.error("NO_ACTIVITY", "No activity to ask from.", null)
        pending[nextCode] = result
        activity.requestPermissions(call.arguments<List<String>>()!!.toTypedArray(), nextCode++)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        val result = pending.remove(requestCode) ?: return false
        result.success(permissions.indices.associate { permissions[it] to status(grantResults[it] == PERMISSION_GRANTED) })
        return true
    }
}

/** `openSettings`: opens this app's details screen in the system settings, replies true. */
class OpenSettingsHandler(context: Context, executor: ExecutorService) : PermissionHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: Result) = replyFromExecutor(result) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    }
}
