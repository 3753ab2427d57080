// Stand-ins for Sentry's cached-envelope pieces: the send factory (G0_2: u makes the task, C checks the dir path), the envelope sender (w_2), a no-op singleton (d0_2.a).
package io.sentry

import senders.DirectorySendTask

interface G0_2 {
    fun u(scopes: ScopesAdapter, options: SentryOptions): DirectorySendTask?

    companion object {
        @JvmStatic fun C(path: String?, logger: ILogger): Boolean {
            if (path.isNullOrEmpty()) { logger.log(SentryLevel.INFO, "No cached dir path is defined in options."); return false }
            return true
        }
    }
}

class w_2(val scopes: ScopesAdapter, val serializer: Any?, val logger: ILogger, val flushTimeoutMillis: Long, val maxQueueSize: Int)

class d0_2 private constructor() {
    companion object { @JvmField val a = d0_2() }
}
