// Stand-in for Sentry's logger, under the short method names the code calls; the default logs nothing.
package io.sentry

interface ILogger {
    fun z(level: SentryLevel, message: String) {}
    fun p(level: SentryLevel, message: String, error: Throwable?) {}
}
