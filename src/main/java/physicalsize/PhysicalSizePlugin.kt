/*
 * Answers two Flutter method-channel requests, "getPhysicalSize" and "getPixelRatio", with the
 * display's pixel bounds and its density. onAttachedToEngine must run first, because it registers
 * the handler and stores the application context that both fetch methods read. Each request
 * launches a coroutine on a main-thread scope, and that coroutine replies once, through either
 * success or error. Detaching unregisters the handler and cancels the shared job, so unfinished
 * coroutines may never reply.
 */
package physicalsize

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.WindowManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhysicalSizePlugin: FlutterPlugin, MethodCallHandler {
    private lateinit var context: Context
    private lateinit var channel : MethodChannel

    /**
     * A SupervisorJob keeps one failed request coroutine from cancelling the others, while
     * job.cancel() in onDetachedFromEngine stops all of them.
     */
    private val job = SupervisorJob()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    private suspend fun fetchPhysicalSize(result: Result) {
        try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val bounds: Rect

            // On API 30 and later, the bounds come from the current window's metrics. Older
            // versions use the default display's real size, which includes the system bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                bounds = windowManager.currentWindowMetrics.bounds
            } else {
                val display = windowManager.defaultDisplay
                val point = Point()
                // If defaultDisplay is null, point stays at 0,0 and the caller gets width 0.0 and
                // height 0.0 instead of an error.
                display?.getRealSize(point)
                bounds = Rect(0, 0, point.x, point.y)
            }

            // Sizes are sent as doubles in physical pixels, so a 1080x2400 screen yields width
            // 1080.0 and height 2400.0.
            val height = bounds.height().toDouble()
            val width = bounds.width().toDouble()

            withContext(Dispatchers.Main) {
                result.success(hashMapOf("width" to width, "height" to height))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                result.error("UNAVAILABLE", "Physical size not available.", null)
            }
        }
    }

    private suspend fun fetchPixelRatio(result: Result) {
        try {
            val displayMetrics = context.getResources().getDisplayMetrics()

            withContext(Dispatchers.Main) {
                // Density is the ratio of physical pixels to density-independent pixels, for
                // example 2.75 on a 440 dpi screen (440/160).
                result.success(displayMetrics.density)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                result.error("UNAVAILABLE", "Pixel ratio not available.", null)
            }
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "physical_size")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        job.cancel()
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "getPhysicalSize" -> {
                scope.launch {
                    fetchPhysicalSize(result)
                }
            }

            "getPixelRatio" -> {
                scope.launch {
                    fetchPixelRatio(result)
                }
            }

            else -> {
                // Any other method name tells the Dart caller that it is not implemented.
                result.notImplemented()
            }
        }
    }
}
