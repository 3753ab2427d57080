// Stand-in for the image plugin's compress task, image readers and their callbacks, CameraX use cases.
package imaging

import android.util.Size
import camera.ImageResult
import cameracore.FrameInfo
import featuregroups.TargetKind
import features.Feature
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class CompressTask(val call: MethodCall, private val result: MethodChannel.Result) {
    fun reply(value: Any?) = result.success(value)
}

fun interface CallbackResult {
    fun acquireLatestImage(): ImageResult?
}

/** One available-image listener under two names: an implementor overrides either. */
interface ResultCallback {
    fun onImageAvailable(callbackResult: CallbackResult): Unit = onResult(callbackResult)
    fun onResult(result: CallbackResult): Unit = onImageAvailable(result)
}

typealias ImageFrame = ImageResult

class SettableImageFrame(val image: ImageFrame, size: Size, info: FrameInfo) : ImageResult(size, info)

open class CaptureTarget(val kind: TargetKind)
class PreviewTarget : CaptureTarget(TargetKind.PREVIEW)
class StillCaptureTarget : CaptureTarget(TargetKind.IMAGE_CAPTURE)

class SessionConfig(val requiredFeatures: Set<Feature>, val useCases: List<CaptureTarget>)

object StringUtils { fun deliverResult(result: Any?, callback: (Any?) -> Any?) { callback(result) } }
