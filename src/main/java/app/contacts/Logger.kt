/*
 * Thin static wrappers over android.util.Log for Java callers. SurfaceLog is another name for
 * Logger, and ImageLog always logs under the ImageCompress tag.
 */
package app.contacts

import android.util.Log

object Logger {
    @JvmStatic fun warn(tag: String, message: String) = Log.w(tag, message)
    @JvmStatic fun warn(tag: String, message: String, e: Throwable) = Log.w(tag, message, e)
    @JvmStatic fun debug(tag: String, message: String) = Log.d(tag, message)
    @JvmStatic fun error(tag: String, message: String) = Log.e(tag, message)
}

typealias SurfaceLog = Logger

object ImageLog {
    @JvmStatic fun warn(message: String) = Log.w("ImageCompress", message)
}
