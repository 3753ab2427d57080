// Stand-in for CameraX pieces: the init task, output specs, image settings, surface configs, task failures.
package camera

import android.content.Context
import com.google.android.gms.tasks.Task
import futures.FutureCompleter
import java.util.concurrent.Executor

class InitTask(val initializer: CameraInitializer, val context: Context, val executor: Executor, val attempts: Int, val completer: FutureCompleter, val startedAt: Long) : Runnable {
    override fun run() { completer.set(null) }
}

class OutputSpec(private val yuv: Boolean) { fun supportsYuv() = yuv }

class ImageSettings(val prefersYuv: Boolean)

class SurfaceConfig

object StringUtils { fun failureOf(task: Task<*>): Result<Any?> = Result.failure(task.exception!!) }
