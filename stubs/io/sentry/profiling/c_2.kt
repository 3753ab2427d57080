// Stand-in for Sentry's profiling result status.
package io.sentry.profiling

enum class c_2 { NOT_RECORDED }
