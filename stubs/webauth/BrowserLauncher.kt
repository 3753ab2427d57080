// Stand-in for the web-auth plugin's browser launch methods.
package webauth

import activityresult.ActivityLauncher
import android.content.Intent
import android.net.Uri
import com.linusu.flutter_web_auth_2.AuthenticationManagementActivity

interface BrowserLauncher {
    fun launch(activity: AuthenticationManagementActivity, launcher: ActivityLauncher, url: Uri, redirectScheme: String)
    fun launchWithHost(activity: AuthenticationManagementActivity, launcher: ActivityLauncher, url: Uri, redirectHost: String, redirectPath: String)
    fun getIntent(): Intent
}
