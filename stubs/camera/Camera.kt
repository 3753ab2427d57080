// Stand-in for CameraX internals: the initializer and its executor, image results, surface requests.
package camera

import android.os.HandlerThread
import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import surfaces.SurfaceReleaser
import cameracore.FrameInfo
import imaging.CallbackResult

class CameraController
class CaptureSessionHolder

class CameraRegistry {
    val lock = Any()
    val entries = HashMap<Any?, Any?>()
    val states = HashMap<Any?, Any?>()
    val listeners = ArrayList<Any?>()
    val callbacks = ArrayList<Any?>()
    var count = 0
}

class CameraManagerHandle {
    var closed = false
    fun close() { closed = true }
}

class CameraContext {
    val registry = CameraRegistry()
    val manager = CameraManagerHandle()
}

class CameraExecutor(val service: ExecutorService) : Executor {
    val lock = Any()
    override fun execute(command: Runnable) = service.execute(command)
}

class CameraInitializer(val executor: Executor, val handlerThread: HandlerThread?) {
    val context = CameraContext()
}

/** An image (size and frame info); as a reader of itself it hands itself out. */
open class ImageResult(private val size: Size? = null, private val info: FrameInfo? = null) : CallbackResult {
    var released = false
    fun release() { released = true }
    fun getWidth() = size!!.width
    fun getHeight() = size!!.height
    fun getFrameInfo() = info!!
    /**
     * This stub returns itself on every call, even after release, where a real image reader gives
     * null when no new image is ready.
     */
    override fun acquireLatestImage(): ImageResult? = this
}

class SurfaceRequestHolder(val resolution: Size) {
    var surface: Surface? = null
    var executor: Executor? = null
    var releaser: SurfaceReleaser? = null
    var outputSpec = OutputSpec(false)
    fun provideSurface(surface: Surface, executor: Executor, releaser: SurfaceReleaser) {
        // A second call here simply overwrites the fields, unlike CameraX's SurfaceRequest, which
        // keeps the first surface.
        this.surface = surface; this.executor = executor; this.releaser = releaser
    }
}

class AvailabilityFetcher(val executor: Executor, val availability: Any?)
