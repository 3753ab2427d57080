// Stand-ins for Sentry replay-capture lambdas: a_2 tells a value's listener of a change; c_2 runs a function.
package io.sentry.android.replay.capture

class a_2(val old: Any?, val new: Any?, val d: (Any?, Any?) -> Unit, val kind: Int) : () -> Unit { override fun invoke() = d(old, new) }

typealias c_2 = tasks.FunctionRunnable
