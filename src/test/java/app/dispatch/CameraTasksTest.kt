/*
 * Covers ActionTask runs that tear down camera resources, plus MultiCallback's image-available
 * handling. The first ActionTask argument picks the action: 10 releases a CameraInitializer, 18
 * removes a camera from a repository, and 19 terminates a ManagedSurface. Each test checks the
 * state left on the collaborators afterwards.
 */
package app.dispatch

import android.os.HandlerThread
import app.callbacks.MultiCallback
import camera.*
import futures.Completer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import queue.ImageRingBuffer
import surface.*
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import zsl.ZslControl

@RunWith(RobolectricTestRunner::class)
class CameraTasksTest {
    @Test fun initializerReleasesEverythingThenCompletes() {
        val service = Executors.newSingleThreadExecutor()
        val thread = HandlerThread("camera").apply { start() }
        val initializer = CameraInitializer(CameraExecutor(service), thread)
        // The registry is pre-filled with one open entry, so the release has something to clear.
        val registry = initializer.context.registry.apply { entries["0"] = "open"; count = 1 }
        val completer = Completer<Any?>()
        ActionTask(10, initializer, completer).run()
        assertTrue(registry.entries.isEmpty() && registry.count == 0)
        // The release empties the registry, closes the manager, shuts the executor service down
        // and sets the completer. The handler thread then quits, which join waits for.
        assertTrue(initializer.context.manager.closed && service.isShutdown && completer.isSet)
        thread.join(1000)
        assertFalse(thread.isAlive)

        val noCompleter = CameraInitializer(CameraExecutor(Executors.newSingleThreadExecutor()), null)
        // Without a completer the task still closes the manager before failing with
        // NullPointerException.
        assertThrows(NullPointerException::class.java) { ActionTask(10, noCompleter, null).run() }
        assertTrue(noCompleter.context.manager.closed)
    }

    @Test fun lastCameraRemovedCompletesTheRelease() {
        val camera = CameraInstance()
        val completer = Completer<Any?>()
        // Removing the only camera while a release is pending completes that release and clears
        // releaseCompleter.
        val repository = CameraRepository().apply { cameras.add(camera); releaseCompleter = completer }
        ActionTask(18, repository, camera).run()
        assertTrue(completer.isSet && repository.releaseCompleter == null)
    }

    @Test fun surfaceTerminationCountsOrThrowsWithItsState() {
        // usedCount is a shared static counter, set here so the decrement can be seen: 2 becomes
        // 1.
        ManagedSurface.usedCount.set(2)
        ActionTask(19, ManagedSurface(CompletableFuture.completedFuture(null)), null).run()
        assertEquals(1, ManagedSurface.usedCount.get())
        val failed = ManagedSurface(CompletableFuture.failedFuture<Any?>(IllegalStateException())).apply { closed = true; useCount = 3 }
        val e = assertThrows(IllegalArgumentException::class.java) { ActionTask(19, failed, "stack").run() }
        // A failed future makes termination throw IllegalArgumentException, and its message
        // carries the surface's closed flag and use count.
        assertTrue(e.message!!.contains("[closed: true, use_count: 3]"))
    }

    @Test fun availableImageIsQueuedAndAFailedAcquireSkipped() {
        val buffer = ImageRingBuffer(4)
        val callback = MultiCallback(ZslControl(buffer), 0)
        val image = ImageResult()
        callback.onImageAvailable { image }
        callback.onImageAvailable { null }
        callback.onImageAvailable { throw IllegalStateException() }
        // Only the non-null image is queued. A null acquire and a throwing acquire both leave the
        // buffer unchanged.
        assertEquals(listOf(image), buffer.images.toList())
    }
}
