// Stand-in for Sentry replay's named task wrapper.
package io.sentry.android.replay.util

class h_2(val task: Runnable, val name: String) : Runnable by task
