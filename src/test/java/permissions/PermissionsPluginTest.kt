/*
 * Tests the permissions method channel of MainActivity under Robolectric: checking, requesting and
 * opening the settings screen. DartSide plays the Dart end for immediate replies, while the
 * request test uses a raw MethodChannel result so it can see that no reply arrives until the
 * activity gets the permission result.
 */
package permissions

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_CONTACTS
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.provider.Settings
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.velvoro.app.DartSide
import ru.velvoro.app.MainActivity
import ru.velvoro.app.NotImplemented

@RunWith(RobolectricTestRunner::class)
class PermissionsPluginTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity and
     * engine.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = DartSide(activity.flutterEngine)

    @Test
    fun checkGivesGrantedAndDenied() {
        shadowOf(app).grantPermissions(READ_CONTACTS)
        // CAMERA, never granted on the shadow, reads denied.
        assertEquals(mapOf(READ_CONTACTS to "granted", CAMERA to "denied"), dart.call("permissions", "check", listOf(READ_CONTACTS, CAMERA)))
        assertEquals(NotImplemented, dart.call("permissions", "shouldShowRationale", listOf(CAMERA)))
    }

    @Test
    fun requestAsksTheActivityAndRepliesItsResult() {
        val replies = ArrayList<Any?>()
        MethodChannel(activity.flutterEngine.dartExecutor.dartSide, "permissions").invokeMethod("request", listOf(CAMERA, READ_CONTACTS),
            object : MethodChannel.Result {
                override fun success(result: Any?) { replies += result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies += errorCode }
                override fun notImplemented() { replies += NotImplemented }
            })
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(CAMERA, READ_CONTACTS), asked.requestedPermissions.toList())
        // The channel stays silent while the request is pending.
        assertTrue(replies.isEmpty())
        // Results are matched to permissions by position, so DENIED then GRANTED gives CAMERA
        // denied and READ_CONTACTS granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_DENIED, PERMISSION_GRANTED))
        assertEquals(listOf(mapOf(CAMERA to "denied", READ_CONTACTS to "granted")), replies)
    }

    @Test
    fun openSettingsShowsThisAppsDetails() {
        assertEquals(true, dart.call("permissions", "openSettings"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals(Uri.parse("package:ru.velvoro.app"), started.data)
    }
}
