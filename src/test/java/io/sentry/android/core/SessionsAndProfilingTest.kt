package io.sentry.android.core

import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.W0_2
import io.sentry.android.replay.capture.m_2
import io.sentry.profiling.c_2
import io.sentry.protocol.SentryId
import io.sentry.q1_2
import io.sentry.s1_2
import java.io.Closeable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit.SECONDS
import java.util.function.Consumer
import kotlin.concurrent.thread
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import telemetry.TelemetryCallback

/** Keeps "LEVEL message" of each line logged. */
class Log : ILogger {
    val lines = CopyOnWriteArrayList<String>()
    override fun z(level: SentryLevel, message: String) { lines += "$level $message" }
    override fun p(level: SentryLevel, message: String, error: Throwable?) { lines += "$level $message" }
}

@RunWith(RobolectricTestRunner::class)
class SessionsAndProfilingTest {
    @Test fun sessionEndsOnlyWhenFlaggedWhileReplayAndProfilerAreToldEitherWay() {
        for (end in listOf(true, false)) {
            val hub = W0_2()
            TaskRunner(f0_2(hub, end), 2).run()
            assertEquals(end, hub.sessionEnded)
            assertEquals(1, hub.options.replayController.sessionsEnded)
            assertEquals(false, hub.options.continuousProfiler.closedNow)
        }
    }

    @Test fun perfettoTimeoutIsHandledUnderTheLockAndNotifiedOutsideIt() {
        val log = Log()
        val t = s0_2(log)
        val got = ArrayList<Any?>()
        t.i = s0_2.Listener { got += it; assertFalse(Thread.holdsLock(t.e)) }
        TaskRunner(t, 4).run()
        assertTrue(got.isEmpty())
        t.g = Consumer { got += it }
        TaskRunner(t, 4).run()
        assertEquals(listOf(null, c_2.NOT_RECORDED), got)
        assertTrue(t.g is r0_2)
        assertEquals(listOf("WARNING Timed out waiting for Perfetto profiling result."), log.lines)
    }

    @Test fun replayIdIsSwappedOnceThenChangeRunsInBackgroundOnMainElseInlineWithFailuresLogged() {
        val log = Log()
        val exec = Executors.newSingleThreadExecutor()
        val s = m_2(SentryOptions().apply { logger = log }, exec)
        val id = SentryId()
        val changes = CopyOnWriteArrayList<Any?>()
        var closed = false
        s.n.b.set(id); s.n.d = { old, new -> changes.addAll(listOf(old, new)) }; s.i = Closeable { closed = true }; s.l.set(5)
        TaskRunner(s, 10).run()
        exec.shutdown(); exec.awaitTermination(5, SECONDS)
        TaskRunner(s, 10).run() // already empty: nothing is submitted to the stopped executor
        assertEquals(listOf(id, SentryId.EMPTY_ID), changes)
        assertTrue(closed); assertEquals(0L, s.l.get())
        s.n.b.set(id); s.n.d = { _, _ -> error("boom") }
        thread { TaskRunner(s, 10).run() }.join()
        assertEquals(listOf("ERROR Failed to execute task CaptureStrategy.runInBackground"), log.lines)
    }

    @Test fun finishedSpanIsCollectedAndTheTracerFinishesOrWaits() {
        val open = s1_2(); val done = s1_2(f = true)
        fun tracer(g: Long?, statusKnown: Boolean, vararg c: s1_2) =
            q1_2(c.toList(), q1_2.Idle(g, true), q1_2.FinalStatus(statusKnown, "ok"), q1_2.Collector())
        val waiting = tracer(1L, false, open, done)
        TelemetryCallback(waiting, 0).d(done)
        assertEquals(listOf(done), waiting.q!!.finished); assertTrue(waiting.finishes.isEmpty())
        open.b = 1L
        TelemetryCallback(waiting, 0).d(done)
        assertEquals(listOf("idle"), waiting.finishes)
        for (known in listOf(true, false)) {
            val t = tracer(null, known, open)
            TelemetryCallback(t, 0).d(done)
            assertEquals(if (known) listOf("ok") else emptyList(), t.finishes)
        }
    }
}
