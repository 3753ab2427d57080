/*
 * Checks ActionTask 22 adding a source to MergedLiveData. Each source is linked into the sources
 * list once, and it is observed only while the live data has active observers.
 */
package app.dispatch

import androidx.lifecycle.C_2
import androidx.lifecycle.D_2
import livedata.MergedLiveData
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveDataTest {
    @Test fun sourceIsAddedOnceAndSubscribedOnlyWhileActive() {
        val live = MergedLiveData()
        val (first, second) = D_2() to D_2()
        ActionTask(22, live, first).run()
        // With activeCount 0, first is added but gets no observer.
        assertTrue(first.observers.isEmpty())
        live.activeCount = 1
        ActionTask(22, live, second).run()
        assertEquals(2, live.sources.size)
        assertSame(second, live.sources.tail!!.key)
        assertSame(live.sources.head, live.sources.tail!!.previous)
        assertSame(second, (second.observers.single() as C_2).a)

        // Adding first again throws IllegalArgumentException and a null source throws
        // NullPointerException; neither changes the list size.
        assertThrows(IllegalArgumentException::class.java) { ActionTask(22, live, first).run() }
        assertThrows(NullPointerException::class.java) { ActionTask(22, live, null).run() }
        assertEquals(2, live.sources.size)
    }
}
