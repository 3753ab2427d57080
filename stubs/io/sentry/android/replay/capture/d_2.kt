// Stand-in for Sentry's replay capture strategy: options (a), executor (e), replay-id (n) and screen (m) values.
package io.sentry.android.replay.capture

import io.sentry.SentryOptions
import io.sentry.protocol.SentryId
import java.io.Closeable
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

open class d_2(val a: SentryOptions, val e: ExecutorService) {
    var i: Closeable? = null
    val l = AtomicLong()
    var segmentTimestamp: Any? = null
    val n = Value(this, SentryId.EMPTY_ID)
    val m = Value(this, null)
    fun e(timestamp: Any?) { segmentTimestamp = timestamp }
    fun b() = n.b.get() as SentryId

    /** b the value, c its strategy, d told of each change (old, new). */
    class Value(val c: d_2, initial: Any?) { val b = AtomicReference(initial); var d: (Any?, Any?) -> Unit = { _, _ -> } }
}
