/*
 * Checks three runnables, each started through run with a number: an action guarded by a lock, a
 * countdown task and a side-sheet settle tracker. The assertions look at state left behind on both
 * normal and failing paths.
 */
package io.sentry.android.core

import com.google.android.material.sidesheet.SideSheetBehavior
import java.io.IOException
import org.junit.Assert.*
import org.junit.Test
import sidesheet.SettleTracker
import sync.CountdownTask

class LocksAndCountdownsTest {
    @Test fun lockClosedOnBothPathsCloseFailuresSuppressed() {
        // While this action runs, the current thread holds the lock.
        val ok = object : p0_2() { override fun i(flag: Boolean) = assertTrue(r.isHeldByCurrentThread) }.also { run(it, 3) }
        val failing = object : p0_2() { override fun i(flag: Boolean) = throw IOException() }
        val unlocking = object : p0_2() { override fun i(flag: Boolean) { r.unlock(); throw IOException() } }
        // If the action throws, the IOException propagates and the lock is still released. If the
        // action already unlocked, the second unlock's IllegalMonitorStateException is attached as
        // suppressed rather than hiding the IOException.
        val errors = listOf(failing, unlocking).map { p -> assertThrows(IOException::class.java) { run(p, 3) }.suppressed.map { it.javaClass } }
        assertFalse(ok.r.isLocked || failing.r.isLocked)
        assertEquals(listOf(emptyList(), listOf(IllegalMonitorStateException::class.java)), errors)
    }

    @Test fun countdownFinishesAtZeroErrorBelow() {
        // One run leaves the task unfinished; after three runs it is done with 0 remaining and no
        // error.
        val t = CountdownTask(2)
        run(t, 24)
        assertFalse(t.done)
        repeat(2) { run(t, 24) }
        assertEquals(listOf(true, 0, null), listOf(t.done, t.remaining, t.error))
        // Starting from 0, a run records an IllegalStateException and does not mark the task done.
        val under = CountdownTask(0).also { run(it, 24) }
        assertFalse(under.done); assertTrue(under.error is IllegalStateException)
    }

    @Test fun sideSheetSettlesOrAppliesInState2() {
        // The helper always returns true, so the first run records 3 as settled and clears
        // pending.
        val b = SideSheetBehavior<Any>().apply { i = SideSheetBehavior.Helper { true } }
        val t = SettleTracker(b, 3).also { run(it, 27) }
        assertEquals(listOf(false, 3, 0), listOf(t.pending, t.settledTo, b.h))
        // With no helper and nothing recorded, the run leaves the behaviour at 0.
        b.i = null; t.settledTo = null
        run(t, 27)
        assertEquals(0, b.h)
        // From state 2, the run applies 3 to the behaviour directly instead of recording it.
        b.h = 2
        run(t, 27)
        assertEquals(listOf(3, null), listOf(b.h, t.settledTo))
    }
}
