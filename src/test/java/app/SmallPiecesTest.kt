/*
 * Exercises small helpers under Robolectric: an object pool's release, acquire and size limit; a
 * per-thread random source; the source kinds a lazy iterable accepts; a file error's message; and
 * a context loader that reads the app's version name.
 */
package app

import app.context.loader.ContextSuspendAction
import app.iter.LazyIterable
import app.iter.LocalFile
import coroutines.Sequence
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pool.ObjectPool
import pool.PoolEntry
import random.RandomProvider
import sequences.SequenceBuilder
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SmallPiecesTest {
    private class Entry : PoolEntry

    @Test
    fun poolHandsBackReleasedEntriesAndDropsPastItsSize() {
        val pool = ObjectPool<Entry>(1)
        val (a, b) = Entry() to Entry()
        // With room for one entry, a is kept and b, released past the size, is not kept; acquire
        // hands back a and then null once the pool is empty.
        pool.release(a)
        pool.release(b)
        assertSame(a, pool.acquire())
        assertEquals(null, pool.acquire())
        assertTrue(pool.isInPool(b))
        assertThrows(IllegalStateException::class.java) { pool.isInPool(b) }
        assertFalse(pool.isInPool(a))
        // A pool size of 0 is refused when the pool is constructed.
        assertThrows(IllegalArgumentException::class.java) { ObjectPool<Entry>(0) }
    }

    @Test
    fun randomIsOnePerThread() {
        val provider = RandomProvider()
        assertSame(provider.random(), provider.random())
        var other: java.util.Random? = null
        // A second thread gets its own Random, different from the one the test thread keeps
        // getting.
        thread { other = provider.random() }.join()
        assertNotSame(provider.random(), other)
        assertTrue(provider.nextInt(5) in 0 until 5)
    }

    @Test
    fun lazyIterableKinds() {
        val block = object : Sequence {
            override suspend fun invoke(b: SequenceBuilder) {
                b.yield(1)
                b.yield(2)
            }
        }
        // Kind 0 flattens nested lists, and an empty inner list adds nothing.
        assertEquals(listOf(1, 2, 3), LazyIterable(listOf(listOf(1), emptyList(), listOf(2, 3)), 0).toList())
        // Kind 1 runs the suspending block and yields what it yields, in order.
        assertEquals(listOf(1, 2), LazyIterable(block, 1).toList())
        val once = LazyIterable(listOf("a", "b").iterator(), 2)
        assertEquals(listOf("a", "b"), once.toList())
        // Kind 2 wraps a one-shot iterator, so a second pass finds it used up and gives an empty
        // list.
        assertEquals(emptyList<Any>(), once.toList())
        // Kind 3 iterates a string's characters; kind 4 iterates any plain iterable.
        assertEquals(listOf('h', 'i'), LazyIterable("hi", 3).toList())
        assertEquals(listOf(7), LazyIterable(setOf(7), 4).toList())
    }

    @Test
    fun localFileMessageAndContextLoader() {
        // The message joins both paths with an arrow and puts the reason after a colon.
        assertEquals("a -> b: busy", LocalFile(File("a"), File("b"), "busy").message)
        val app = RuntimeEnvironment.getApplication()
        // Setting the version name on the shadow package info gives the loader the value the
        // assertion expects back.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "3.2"
        assertEquals("3.2", runBlocking { ContextSuspendAction(app).invoke(this) })
    }
}
