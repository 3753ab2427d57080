/*
 * Checks two run-once tasks that build a replay segment from a strategy and hand it to a callback,
 * which collects it in segments, plus CallbackTask's second role of forwarding a download. Each
 * test builds its tasks fresh; id and config are reused so their values can be checked in the
 * segment.
 */
package app.tasks

import io.flutter.plugins.webviewflutter.CallbackTask
import io.flutter.plugins.webviewflutter.DownloadListenerProxyApi.DownloadListenerImpl
import io.sentry.android.replay.ScreenshotRecorderConfig
import io.sentry.android.replay.capture.*
import io.sentry.protocol.SentryId
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ReplayTasksTest {
    private val id = SentryId()
    /**
     * Width 720, height 1280, frame rate 1 and bit rate 20_000, as the segment assertion reads
     * them back.
     */
    private val config = ScreenshotRecorderConfig(720, 1280, 1, 20_000)
    private val segments = mutableListOf<k>()

    @Test fun segmentIsBuiltFromStartDurationAndConfigAndNoneWithoutStart() {
        // Starts at Date(2000) on segment 3; a task ending at 5000 then gives a duration of 5000 -
        // 2000 = 3000.
        val strategy = m_2().apply { currentSegment = 3; k_2.value = Date(2000) }
        ReplayFrameTask(strategy, 5000, id, config) { s: k -> segments.add(s) }.run()
        // With the start cleared, the second task hands on nothing, which is why segments holds
        // exactly one entry.
        strategy.k_2.value = null
        ReplayFrameTask(strategy, 6000, id, config) { s: k -> segments.add(s) }.run()
        val s = segments.single()
        assertEquals(listOf<Any?>(3000L, 3, 1280, 720, 1, 20_000, id), listOf(s.duration, s.segmentId, s.height, s.width, s.frameRate, s.bitRate, s.replayId))
    }

    @Test fun bufferedSegmentAndDownloadAreHandedOn() {
        // The buffered task passes its 1500 duration and the strategy's segment 1 through
        // unchanged.
        CallbackTask(f_2().apply { currentSegment = 1 }, 1500, Date(0), id, config, @JvmSerializableLambda { s: k -> segments.add(s) }).run()
        assertEquals(listOf<Any>(1500L, 1), segments.single().run { listOf(duration, segmentId) })
        val listener = DownloadListenerImpl()
        // The download's URL, user agent, content disposition and MIME type arrive in order, and
        // the Int length 42 is recorded as a Long.
        CallbackTask(listener, "https://example.org/a.pdf", "agent", "attachment", "application/pdf", 42).run()
        assertEquals(listOf("https://example.org/a.pdf", "agent", "attachment", "application/pdf", 42L), listener.downloads.single())
    }
}
