// Stand-in for the image plugin's compress task and an image reader's available-image callback.
package imaging

import camera.ImageResult
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class CompressTask(val call: MethodCall, private val result: MethodChannel.Result) {
    fun reply(value: Any?) = result.success(value)
}

fun interface CallbackResult {
    fun acquireLatestImage(): ImageResult?
}

interface ResultCallback {
    fun onImageAvailable(callbackResult: CallbackResult)
}
