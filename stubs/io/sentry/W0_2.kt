// Stand-in for Sentry's hub: its options, flush with a timeout (a), end of session.
package io.sentry

class W0_2(val options: SentryOptions = SentryOptions()) {
    var flushTimeout = -1L
    var sessionEnded = false
    fun a(timeoutMillis: Long) { flushTimeout = timeoutMillis }
    fun endSession() { sessionEnded = true }
}
