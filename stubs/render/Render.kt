// Stand-in for CameraX's effect renderer: its output executor, surface processor and surface outputs.
package render

import android.view.Surface
import callbacks.SurfaceCallback
import java.util.concurrent.Executor

class SurfaceProcessor {
    val attached = mutableListOf<Surface>()
    fun attachSurface(surface: Surface) { attached.add(surface) }
}

class RendererHolder(val outputExecutor: Executor) {
    val processor = SurfaceProcessor()
    val surfaces = HashMap<SurfaceOutput, Surface>()
}

class SurfaceOutput(private val surface: Surface) {
    var executor: Executor? = null
    var listener: SurfaceCallback? = null
    fun getSurface(executor: Executor, listener: SurfaceCallback): Surface {
        this.executor = executor; this.listener = listener
        return surface
    }
}
