package app.context.loader

import android.content.Context
import java.io.Serializable

object ContextLoader {
    /** The app's version name, as its package manager reports it. */
    fun load(context: Context): Serializable? = context.packageManager.getPackageInfo(context.packageName, 0).versionName
}
