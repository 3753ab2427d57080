// Stand-in for Sentry's logger.
package io.sentry

interface ILogger {
    fun log(level: SentryLevel, message: String, throwable: Throwable?)
}
