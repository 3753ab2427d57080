/*
 * Tests session ending, the Perfetto profiling timeout, the replay id swap and span collection,
 * mostly by running TaskRunner kinds on Sentry-side objects. The top-level run helper, the Log
 * logger and replayRuns are also used by the queue and scope callback tests.
 */
package io.sentry.android.core

import io.sentry.*
import io.sentry.android.replay.capture.*
import io.sentry.profiling.c_2
import io.sentry.protocol.SentryId
import java.util.concurrent.*
import java.util.function.Consumer
import kotlin.concurrent.thread
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import telemetry.TelemetryCallback

/**
 * Builds a TaskRunner for the given kind and runs it once on the calling thread.
 */
fun run(pool: Any?, kind: Int) = TaskRunner(pool, kind).run()

class Log : ILogger {
    val lines = CopyOnWriteArrayList<String>()
    override fun z(level: SentryLevel, message: String) { lines += "$level $message" }
    override fun p(level: SentryLevel, message: String, error: Throwable?) = z(level, message)
}

/** Values told: task twice on main, then on another thread with a failing listener (logged). */
fun replayRuns(task: (m_2) -> Unit, value: (m_2) -> d_2.Value): List<Any?> {
    val log = Log(); val exec = Executors.newSingleThreadExecutor(); val seen = CopyOnWriteArrayList<Any?>()
    val s = m_2(SentryOptions().apply { logger = log }, exec)
    value(s).d = { _, new -> seen += new }
    repeat(2) { task(s) }
    // Shutting down and awaiting the executor lets work submitted by the first two runs finish
    // before the listener is swapped.
    exec.shutdown(); exec.awaitTermination(5, TimeUnit.SECONDS)
    value(s).d = { _, _ -> error("boom") }; value(s).b.set(SentryId())
    // The third run happens on a new thread after the executor has shut down, with a listener that
    // throws; exactly one error line is expected.
    thread { task(s) }.join()
    assertEquals(listOf("ERROR Failed to execute task CaptureStrategy.runInBackground"), log.lines)
    return seen
}

@RunWith(RobolectricTestRunner::class)
class SessionsAndProfilingTest {
    @Test fun sessionEndsWhenFlaggedReplayAndProfilerToldEitherWay() {
        for (end in listOf(true, false)) W0_2().also { run(f0_2(it, end), 2) }.run {
            // For both flag values the replay controller ends one session and the profiler is not
            // closed at once; only sessionEnded follows the flag.
            assertEquals(listOf(end, 1, false), listOf(sessionEnded, options.replayController.sessionsEnded, options.continuousProfiler.closedNow))
        }
    }

    @Test fun perfettoTimeoutHandledUnderTheLockNotifiedOutside() {
        val log = Log(); val t = s0_2(log); val got = ArrayList<Any?>()
        t.i = s0_2.Listener { got += it; assertFalse(Thread.holdsLock(t.e)) }
        run(t, 4)
        t.g = Consumer { got += it }
        run(t, 4)
        // The listener gets null; once g is set, g gets NOT_RECORDED and is then replaced by an
        // r0_2, and only one timeout warning is logged across both runs.
        assertEquals(listOf(null, c_2.NOT_RECORDED), got); assertTrue(t.g is r0_2)
        assertEquals(listOf("WARNING Timed out waiting for Perfetto profiling result."), log.lines)
    }

    @Test fun replayIdSwappedOnceBackgroundOrInline() {
        val id = SentryId()
        // Kind 10 resets l from 5 to 0; the id changes to EMPTY_ID on the first run only, so the
        // listener hears it once.
        val seen = replayRuns({ it.l.set(5); run(it, 10); assertEquals(0L, it.l.get()) }) { it.n.apply { b.set(id) } }
        assertEquals(listOf(SentryId.EMPTY_ID), seen)
    }

    @Test fun finishedSpanCollectedTracerFinishesOrWaits() {
        val open = s1_2(); val done = s1_2(f = true)
        fun finishes(g: Long?, known: Boolean) = q1_2(listOf(open, done), q1_2.Idle(g, true), q1_2.FinalStatus(known, "ok"), q1_2.Collector())
            .also { TelemetryCallback(it, 0).d(done); assertEquals(listOf(done), it.q!!.finished) }.finishes
        // Cases: idle 1 with a known status finishes nothing, no idle with a known status finishes
        // ok, no idle with an unknown status finishes nothing.
        assertEquals(listOf(emptyList(), listOf("ok"), emptyList<Any>()), listOf(finishes(1L, true), finishes(null, true), finishes(null, false)))
        open.b = 1L
        // With the open span's b set, idle 1 and an unknown status finish as idle.
        assertEquals(listOf("idle"), finishes(1L, false))
    }
}
