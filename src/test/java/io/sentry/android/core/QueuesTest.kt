package io.sentry.android.core

import dispatch.TaskQueue
import io.sentry.SentryOptions
import io.sentry.cache.PersistingScopeObserver
import io.sentry.cache.tape.b_2
import io.sentry.cache.tape.c_2
import java.io.File
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import telemetry.TelemetryCallback
import work.QueuedTask

@RunWith(RobolectricTestRunner::class)
class QueuesTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test fun queuedNodesGoBackToThePoolAndCountersReset() {
        val free = A0_2(); val pool = T_2(free)
        val n2 = A0_2(); val n1 = A0_2(n2)
        val q = B0_2.Queue(n1, n2, 2, 1, pool)
        TaskRunner(B0_2(q), 5).run()
        assertNull(q.head); assertNull(q.last); assertEquals(0, q.size); assertEquals(0, q.position)
        assertSame(n2, pool.a); assertSame(n1, n2.c); assertSame(free, n1.c)
    }

    @Test fun queueDrainsWhileNothingIsCurrentAndAThrowingTaskStays() {
        val ran = ArrayList<Int>()
        val bad = QueuedTask { ran += 2; error("boom") }
        val q = TaskQueue().apply { pending.addAll(listOf(QueuedTask { ran += 1 }, bad, QueuedTask { ran += 3 })) }
        assertThrows(IllegalStateException::class.java) { TaskRunner(q, 20).run() }
        assertEquals(listOf(1, 2), ran); assertSame(bad, q.pending[0])
        q.pending.removeAt(0); q.current = Any()
        TaskRunner(q, 20).run()
        assertEquals(2, ran.size)
        q.current = null
        TaskRunner(q, 20).run()
        assertEquals(listOf(1, 2, 3), ran); assertTrue(q.pending.isEmpty())
    }

    @Test fun breadcrumbsQueueIsFileBackedRetriedOnceOrPlain() {
        val log = Log()
        val options = SentryOptions().apply { logger = log }
        fun queue() = TelemetryCallback(PersistingScopeObserver(options), 22).f()
        assertTrue(queue() is b_2)
        assertEquals(listOf("INFO Cache dir is not set, cannot store in scope cache"), log.lines)
        options.cacheDirPath = tmp.root.path
        val file = File(tmp.root, ".scope-cache/breadcrumbs.json")
        assertEquals(file, (queue() as c_2).queue.file)
        assertEquals(4L, file.length())
        file.writeBytes(byteArrayOf(0, 0, 0, 2))
        assertEquals(2, (queue() as c_2).queue.size)
        file.writeBytes(byteArrayOf(7)) // corrupt: deleted and made anew
        assertEquals(0, (queue() as c_2).queue.size)
        file.delete(); File(file, "x").mkdirs() // neither opened nor deleted
        assertTrue(queue() is b_2)
        assertEquals("ERROR Failed to create breadcrumbs queue", log.lines.last())
    }
}
