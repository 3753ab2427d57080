/*
 * Checks that VideoEventDispatcher tasks hand video size, format and decoder counters to the
 * Player through VideoListener, along with the listener and analytics events each one sends.
 */
package app.dispatch

import analytics.StatsAccumulator
import android.os.Handler
import android.os.Looper
import app.callbacks.StatsDelta
import media.TrackFormat
import media.VideoSize
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.Player
import video.VideoEventDispatcher
import video.VideoListener

@RunWith(RobolectricTestRunner::class)
class PlayerEventsTest {
    @Test fun videoSizeFormatAndDecoderStatsReachThePlayer() {
        val player = Player(Handler(Looper.getMainLooper()))
        val dispatcher = VideoEventDispatcher(VideoListener(player))
        val size = VideoSize(640, 360)
        ActionTask(6, dispatcher, size).run()
        assertSame(size, player.videoSize)
        // Setting the size also sends exactly one listener event, 25.
        assertEquals(listOf(25), player.listeners.sent.map { it.first })

        val format = TrackFormat("video/avc")
        // The constructor without a selector delivers the track format.
        ActionTask(dispatcher, format, null).run()
        assertSame(format, player.videoFormat)

        val stats = StatsAccumulator().apply { countSum = 3 }
        player.analytics.listeners.listeners.add(stats)
        // StatsDelta(2, 40) adds to the accumulator: count 3 + 2 = 5 and total 40. Two analytics
        // events go out, and the video format is cleared.
        ActionTask(8, dispatcher, StatsDelta(2, 40)).run()
        assertEquals(listOf(1017, 1020), player.analytics.listeners.sent.map { it.first })
        assertEquals(5L to 40L, stats.countSum to stats.totalSum)
        assertNull(player.videoFormat)
    }
}
