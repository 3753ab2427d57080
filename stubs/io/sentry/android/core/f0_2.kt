// Stand-ins for small Sentry Android pieces the task kinds act on: lifecycle watcher (f0_2), profilers (p0_2, s0_2), k, y_2.
package io.sentry.android.core

import io.sentry.ILogger
import io.sentry.W0_2
import io.sentry.profiling.c_2
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import java.util.function.Consumer

class k { var last: Boolean? = null; fun h(value: Boolean) { last = value } }
class y_2 { var last: Boolean? = null; fun a(value: Any?, flag: Boolean) { last = flag } }

/** e the hub, f end the session, a the first session start time. */
class f0_2(val e: W0_2, val f: Boolean) { val a = AtomicLong() }

/** r its lock, i(flag) the work done under it, l set once it is closed. */
open class p0_2 {
    val r = Lock()
    val l = java.util.concurrent.atomic.AtomicBoolean()
    open fun i(flag: Boolean) {}

    class Lock : ReentrantLock(), AutoCloseable { fun a() = lock(); override fun close() = unlock() }
}

/** e lock, g consumer waiting for the result, i listener of the outcome. */
class s0_2(val a: ILogger) {
    val e = Any()
    var g: Consumer<Any?>? = null
    var i: Listener? = null

    fun interface Listener { fun a(status: c_2) }
}

/** Takes the place of a timed-out consumer: a late result goes nowhere. */
class r0_2(val owner: s0_2) : Consumer<Any?> { override fun accept(result: Any?) {} }
