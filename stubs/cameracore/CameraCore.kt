// Stand-in for CameraX core: frame info, use-case checks, the camera-unavailable exception.
package cameracore

import featuregroups.TargetKind
import imagemeta.ImmutableFrameInfo
import imaging.CaptureTarget

class FrameInfo(val info: ImmutableFrameInfo) { fun getTimestamp() = info.timestamp }

object TargetChecks { fun isVideoCapture(target: CaptureTarget) = target.kind == TargetKind.VIDEO_CAPTURE }

class UnavailableException(message: String) : Exception(message)
