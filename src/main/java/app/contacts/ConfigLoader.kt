package app.contacts

import android.content.Context
import android.content.Intent
import app.tasks.LoadRequest
import loading.LoadException

object ConfigLoader {
    /** Opens the requested app by its launch intent; LoadException when it has none (not installed). */
    @JvmStatic
    fun load(context: Context?, request: LoadRequest?) {
        val intent = context!!.packageManager.getLaunchIntentForPackage(request!!.packageName)
            ?: throw LoadException("${request.packageName} is not installed")
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
