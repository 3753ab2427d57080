// Stand-in for CameraX's effect renderer: its output executor, surface processor, surface outputs, GL state.
package render

import android.view.Surface
import callbacks.SurfaceCallback
import java.util.concurrent.Executor
import telemetry.ErrorCallback

class SurfaceProcessor {
    val attached = mutableListOf<Surface>()
    fun attachSurface(surface: Surface) { attached.add(surface) }
}

open class RendererHolder(val outputExecutor: Executor) {
    val processor = SurfaceProcessor()
    val surfaces = HashMap<SurfaceOutput, Surface>()
    var rendererConfig: Any? = null
    val state = RenderState(true, Thread.currentThread())
    /**
     * Ignores onError; CameraX's processor calls its failure path when the executor rejects the
     * task.
     */
    fun submit(task: Runnable, onError: ErrorCallback) = outputExecutor.execute(task)
    fun initRenderer(config: Any?) { rendererConfig = config }
}

class RenderState(@JvmField var stateFlag: Boolean, @JvmField val owner: Thread) {
    var quality: RenderQuality? = null
    var target: Any? = null
    val reconfigured = mutableListOf<Any?>()
    fun reconfigure(target: Any?) { reconfigured += target }
}

enum class RenderQuality { DEFAULT, YUV }

object RenderHelper {
    fun verifyState(state: Boolean, expected: Boolean) = check(state == expected) { "Unexpected state" }
    fun verifyOwner(owner: Thread) = check(owner === Thread.currentThread()) { "Not on the owner thread" }
}

class SurfaceOutput(private val surface: Surface) {
    var executor: Executor? = null
    var listener: SurfaceCallback? = null
    fun getSurface(executor: Executor, listener: SurfaceCallback): Surface {
        this.executor = executor; this.listener = listener
        return surface
    }
}
