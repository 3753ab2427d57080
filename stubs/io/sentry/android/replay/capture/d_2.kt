// Stand-in for Sentry replay's base capture strategy: options (a), executor (e), replay-id (n) and screen (m) values, segment id and start, segment building.
package io.sentry.android.replay.capture

import io.sentry.SentryOptions
import io.sentry.protocol.SentryId
import java.io.Closeable
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

open class d_2(val a: SentryOptions = SentryOptions(), val e: ExecutorService = Executors.newSingleThreadExecutor()) {
    var i: Closeable? = null
    val l = AtomicLong()
    var segmentTimestamp: Any? = null
    val n = Value(this, SentryId.EMPTY_ID)
    val m = Value(this, null)
    fun e(timestamp: Any?) { segmentTimestamp = timestamp }
    fun b() = n.b.get() as SentryId

    /** b the value, c its strategy, d told of each change (old, new). */
    class Value(val c: d_2, initial: Any?) { val b = AtomicReference(initial); var d: (Any?, Any?) -> Unit = { _, _ -> } }

    class Property {
        var value: Any? = null
        fun a(owner: Any?, property: Any?) = value
    }

    var currentSegment = 0
    val k_2 = Property()
    fun h() = currentSegment

    companion object {
        @JvmField val v = arrayOf("currentReplayId", "segmentTimestamp")

        @JvmStatic fun l(strategy: d_2, duration: Long, start: Date, replayId: SentryId?, segmentId: Int, height: Int, width: Int, frameRate: Int, bitRate: Int) =
            k(replayId, segmentId, start, duration, height, width, frameRate, bitRate)
    }
}
