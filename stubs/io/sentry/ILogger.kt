// Stand-in for Sentry's logger, under the method names the code calls; the defaults log nothing.
package io.sentry

interface ILogger {
    fun z(level: SentryLevel, message: String) {}
    fun p(level: SentryLevel, message: String, error: Throwable?) {}
    fun log(level: SentryLevel, message: String, throwable: Throwable?) {}
    fun log(level: SentryLevel, message: String, vararg args: Any?) {}
}
