// Stand-in for Sentry's options: the settings and the parts the code reaches through them.
package io.sentry

import android.os.Looper

class SentryOptions {
    var logger: ILogger = object : ILogger {}
    var shutdownTimeoutMillis = 2000L
    var maxBreadcrumbs = 100
    var cacheDirPath: String? = null
    var serializer: Any? = null
    val replayController = ReplayController()
    val continuousProfiler = ContinuousProfiler()
    val threadChecker = ThreadChecker()

    class ReplayController { var sessionsEnded = 0; fun onAppSessionEnded() { sessionsEnded++ } }
    class ContinuousProfiler { var closedNow: Boolean? = null; fun close(now: Boolean) { closedNow = now } }
    /** c(): is this the main thread. */
    class ThreadChecker { fun c() = Looper.myLooper() == Looper.getMainLooper() }
}
