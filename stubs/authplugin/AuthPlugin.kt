// Stand-in for the Firebase Auth plugin's pieces: its auth-launch interface, pigeon error, token listener.
package authplugin

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.linusu.flutter_web_auth_2.AuthenticationManagementActivity
import launchers.ActivityLauncher
import users.SignedInUser

interface AuthLauncher {
    fun launchWithScheme(activity: AuthenticationManagementActivity?, launcher: ActivityLauncher, url: Uri, redirectScheme: String)
    fun launchWithHttpsRedirect(activity: AuthenticationManagementActivity?, launcher: ActivityLauncher, url: Uri, redirectHost: String, redirectPath: String)
    fun getIntent(): Intent
}

class PluginError(val code: String, message: String?, val details: Any?) : Exception(message)

/** Hands the token task's outcome to the callback as a Result. */
class TokenCompleteListener(val user: SignedInUser, val callback: (Any?) -> Any?) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        callback(if (task.isSuccessful) Result.success(task.result) else Result.failure<Any?>(task.exception!!))
    }
}
