// Stand-in for Sentry's event level.
package io.sentry

enum class SentryLevel { ERROR }
