/*
 * Exercises the "ringtones" method channel of MainActivity under Robolectric, sending calls the
 * way Dart would through DartSide. Each test instance builds the activity, registers a
 * MediaProvider under the "media" authority and gives every shadow media player a 3000 ms
 * duration. It then inserts three sounds whose URI strings the assertions compare against. Most
 * calls go through call(), which turns the pairs into a map argument. The picker test sends on a
 * raw MethodChannel instead, because its reply arrives only after the started activity's result is
 * fed back.
 */
package app.ringtones

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.media.AudioManager
import android.media.RingtoneManager
import android.provider.MediaStore.Audio.Media
import app.Replies
import com.android.providers.media.MediaProvider
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import ru.velvoro.app.DartSide
import ru.velvoro.app.MainActivity

@RunWith(RobolectricTestRunner::class)
class RingtonesTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = DartSide(activity.flutterEngine)

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this runs after
     * activity and dart but before chime, beacon and dawn below; the provider therefore exists
     * when they insert.
     */
    init {
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
    }

    /**
     * Inserts a row with the title, an audio/ogg MIME type and the given flag column set to 1, and
     * returns the new row's URI as a string.
     */
    private fun sound(volume: android.net.Uri, title: String, kind: String) = activity.contentResolver.insert(volume,
        ContentValues().apply { put("title", title); put("mime_type", "audio/ogg"); put(kind, 1) }).toString()

    /**
     * chime lives in the internal volume and the other two in the external one; dawn is flagged as
     * an alarm, not a ringtone, so only chime and beacon count as ringtones.
     */
    private val chime = sound(Media.INTERNAL_CONTENT_URI, "Chime", "is_ringtone")
    private val beacon = sound(Media.EXTERNAL_CONTENT_URI, "beacon", "is_ringtone")
    private val dawn = sound(Media.EXTERNAL_CONTENT_URI, "Dawn", "is_alarm")

    private fun call(method: String, vararg args: Pair<String, String>) = dart.call("ringtones", method, mapOf(*args))

    @Test
    fun getAllListsTheTypeAndAnUnknownWordListsAll() {
        // Only the two is_ringtone rows come back, and the expected order puts "beacon" ahead of
        // "Chime", although a case-sensitive comparison would put "Chime" first.
        assertEquals(listOf(mapOf("title" to "beacon", "uri" to beacon), mapOf("title" to "Chime", "uri" to chime)), call("getAll", "type" to "RINGTONE"))
        // "chimes" names no known type, so every sound is listed, the alarm included.
        assertEquals(listOf(beacon, chime, dawn), (call("getAll", "type" to "chimes") as List<*>).map { (it as Map<*, *>)["uri"] })
    }

    @Test
    fun getGivesTitleAndUri() = assertEquals(mapOf("title" to "Dawn", "uri" to dawn), call("get", "uri" to dawn))

    @Test
    fun setDefaultUriIsWhatGetDefaultUriGives() {
        // Nothing is stored at first, so alarm reads null; setting it changes alarm only, and
        // notification stays null.
        assertEquals(null, call("getDefaultUri", "type" to "alarm"))
        assertEquals(true, call("setDefaultUri", "type" to "alarm", "uri" to dawn))
        assertEquals(dawn, call("getDefaultUri", "type" to "alarm"))
        assertEquals(null, call("getDefaultUri", "type" to "notification"))
    }

    @Test
    fun stopStopsWhatPlayPlays() {
        activity.getSystemService(AudioManager::class.java)!!.setStreamVolume(AudioManager.STREAM_RING, 5, 0)
        // stop reports false when nothing plays, true once after play, then false again, so a
        // stopped sound is not stopped a second time.
        assertEquals(false, call("stop"))
        assertEquals(true, call("play", "uri" to chime))
        assertEquals(true, call("stop"))
        assertEquals(false, call("stop"))
    }

    @Test
    fun pickRepliesThePickedUriOrNullWhenCancelled() {
        // Two rounds: RESULT_OK with beacon's URI in EXTRA_RINGTONE_PICKED_URI, then
        // RESULT_CANCELED with no data intent at all.
        for ((code, data) in listOf(Activity.RESULT_OK to Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, android.net.Uri.parse(beacon)),
                Activity.RESULT_CANCELED to null)) {
            val replies = Replies()
            // Sent straight on the channel with a Replies collector, because the reply comes only
            // after receiveResult below delivers the picker's outcome.
            MethodChannel(activity.flutterEngine.dartExecutor.dartSide, "ringtones").invokeMethod("pick", mapOf("type" to "ringtone"), replies)
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, started.intent.action)
            // The lowercase "ringtone" argument reaches the picker as TYPE_RINGTONE; -1 is the
            // fallback when the extra is absent.
            assertEquals(RingtoneManager.TYPE_RINGTONE, started.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1))
            shadowOf(activity).receiveResult(started.intent, code, data)
            // Each round yields exactly one reply: beacon's URI string, or null when cancelled.
            assertEquals(listOf(if (data == null) null else beacon), replies.values)
        }
    }
}
