package util

import android.os.Handler
import android.os.Looper

object Handlers {
    /** Runs [runnable] at once on [handler]'s own thread, else posts it; false when posting fails. */
    @JvmStatic
    fun postOrRun(handler: Handler, runnable: Runnable?): Boolean {
        if (handler.looper == Looper.myLooper()) {
            runnable!!.run()
            return true
        }
        return handler.post(runnable!!)
    }
}
