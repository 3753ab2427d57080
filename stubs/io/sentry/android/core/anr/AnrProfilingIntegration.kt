// Stand-in for Sentry's ANR profiling integration (e the last main-thread check time).
package io.sentry.android.core.anr

class AnrProfilingIntegration { var e = 0L }
