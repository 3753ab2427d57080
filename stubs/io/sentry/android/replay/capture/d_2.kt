// Stand-in for Sentry replay's base capture strategy (short name d_2): segment id, segment start, segment building.
package io.sentry.android.replay.capture

import io.sentry.protocol.SentryId
import java.util.Date

open class d_2 {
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
