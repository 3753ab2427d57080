package io.sentry.android.core

import android.view.View
import com.google.android.material.sidesheet.SideSheetBehavior
import java.io.IOException
import org.junit.Assert.*
import org.junit.Test
import sidesheet.SettleTracker
import sink.SinkMonitor
import sink.SinkTarget
import sync.CountdownTask

class LocksAndCountdownsTest {
    @Test fun lockIsClosedOnBothPathsAndCloseFailuresAreSuppressed() {
        val ok = object : p0_2() { override fun i(flag: Boolean) = assertTrue(r.isHeldByCurrentThread) }
        TaskRunner(ok, 3).run()
        assertFalse(ok.r.isLocked)
        val failing = object : p0_2() { override fun i(flag: Boolean) = throw IOException() }
        assertThrows(IOException::class.java) { TaskRunner(failing, 3).run() }
        assertFalse(failing.r.isLocked)
        val unlocked = object : p0_2() { override fun i(flag: Boolean) { r.unlock(); throw IOException() } }
        val e = assertThrows(IOException::class.java) { TaskRunner(unlocked, 3).run() }
        assertTrue(e.suppressed.single() is IllegalMonitorStateException)
    }

    @Test fun countdownFinishesAtZeroAndRecordsAnErrorBelow() {
        val t = CountdownTask(2)
        TaskRunner(t, 24).run()
        assertFalse(t.done)
        TaskRunner(t, 24).run()
        assertTrue(t.done)
        TaskRunner(t, 24).run()
        assertEquals(0, t.remaining); assertNull(t.error)
        val under = CountdownTask(0)
        TaskRunner(under, 24).run()
        assertFalse(under.done); assertTrue(under.error is IllegalStateException)
    }

    @Test fun sinkFlagIsSetAtFiveMinutesAndTheCountRestarts() {
        val target = SinkTarget()
        val m = SinkMonitor(299_999L, SinkMonitor.Callbacks(target))
        TaskRunner(m, 19).run()
        assertFalse(target.flag)
        m.elapsed = 300_000L
        TaskRunner(m, 19).run()
        assertTrue(target.flag); assertEquals(0L, m.elapsed)
    }

    @Test fun sideSheetSettlesWhileSettlingElseAppliesTheStateOnlyInState2() {
        val b = SideSheetBehavior<View>().apply { i = SideSheetBehavior.Helper { true } }
        val t = SettleTracker(b, 3)
        TaskRunner(t, 27).run()
        assertFalse(t.pending); assertEquals(3, t.settledTo); assertEquals(0, b.h)
        b.i = null; t.settledTo = null
        TaskRunner(t, 27).run()
        assertEquals(0, b.h)
        b.h = 2
        TaskRunner(t, 27).run()
        assertEquals(3, b.h); assertNull(t.settledTo)
    }
}
