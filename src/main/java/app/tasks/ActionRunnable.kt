package app.tasks

import camera.SurfaceConfig
import futures.FutureCompleter
import render.RendererHolder

/** Runs on the renderer's thread: initialises its GL renderer with [config], then completes [completer]. */
class ActionRunnable(val holder: RendererHolder, val config: SurfaceConfig, val completer: FutureCompleter) : Runnable {
    override fun run() {
        holder.initRenderer(config)
        completer.set(null)
    }
}
