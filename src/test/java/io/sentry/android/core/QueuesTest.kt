/*
 * Tests three queues: a linked node queue that hands its nodes back to a free pool, a task queue
 * drained by TaskRunner, and the breadcrumbs queue made for a persisting scope observer. The
 * queues are driven through the shared run helper or a TelemetryCallback kind, and the assertions
 * read the fields left behind.
 */
package io.sentry.android.core

import dispatch.TaskQueue
import io.sentry.SentryOptions
import io.sentry.cache.PersistingScopeObserver
import io.sentry.cache.tape.*
import java.io.File
import org.junit.Assert.*
import org.junit.*
import org.junit.rules.TemporaryFolder
import telemetry.TelemetryCallback
import work.QueuedTask

class QueuesTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test fun nodesBackToThePoolCountersReset() {
        val free = A0_2(); val pool = T_2(free); val n2 = A0_2(); val n1 = A0_2(n2)
        // Kind 5 pushes n1 and then n2 onto the pool, so the free chain becomes n2, n1, free and
        // the queue's head, last, size and position are all cleared.
        val q = B0_2.Queue(n1, n2, 2, 1, pool).also { run(B0_2(it), 5) }
        assertEquals(listOf(null, null, 0, 0, n2, n1, free), listOf(q.head, q.last, q.size, q.position, pool.a, n2.c, n1.c))
    }

    @Test fun drainsWhileNothingIsCurrentThrowingTaskStays() {
        val ran = ArrayList<Int>(); val bad = QueuedTask { ran += 2; error("") }
        val q = TaskQueue().apply { pending.addAll(listOf(QueuedTask { ran += 1 }, bad, QueuedTask { ran += 3 })) }
        // The throwing task escapes run after the first task has run, and it stays at the head of
        // pending.
        assertThrows(IllegalStateException::class.java) { run(q, 20) }
        assertSame(bad, q.pending[0])
        // While current is set, run starts nothing, so ran still holds only 1 and 2.
        q.pending.removeAt(0); q.current = 1
        run(q, 20)
        assertEquals(listOf(1, 2), ran)
        q.current = null
        run(q, 20)
        assertEquals(listOf(1, 2, 3), ran); assertTrue(q.pending.isEmpty())
    }

    @Test fun breadcrumbsQueueFileBackedRetriedOnceOrPlain() {
        val log = Log(); val options = SentryOptions().apply { logger = log }
        fun queue() = TelemetryCallback(PersistingScopeObserver(options), 22).f()
        fun size() = (queue() as c_2).queue.size
        assertTrue(queue() is b_2)
        options.cacheDirPath = tmp.root.path
        val file = File(tmp.root, ".scope-cache/breadcrumbs.json")
        // Once a cache dir is set, the file exists at 4 bytes for an empty queue; writing 0,0,0,2
        // as those bytes makes the queue report 2 elements.
        assertEquals(listOf<Any>(0, 4L), listOf(size(), file.length()))
        file.writeBytes(byteArrayOf(0, 0, 0, 2))
        assertEquals(2, size())
        file.writeBytes(byteArrayOf(7)) // corrupt: deleted and made anew
        assertEquals(0, size())
        file.delete(); File(file, "x").mkdirs() // neither opened nor deleted
        assertTrue(queue() is b_2)
        // The corrupt file adds no log line; only the missing dir and the final failure are
        // logged.
        assertEquals(listOf("INFO Cache dir is not set, cannot store in scope cache", "ERROR Failed to create breadcrumbs queue"), log.lines)
    }
}
