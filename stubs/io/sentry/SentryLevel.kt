// Stand-in for Sentry's log and event level.
package io.sentry

enum class SentryLevel { INFO, WARNING, ERROR }
