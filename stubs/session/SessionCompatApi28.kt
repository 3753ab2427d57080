// Stand-in for CameraX's capture session compat (API 28+): the session and its extra.
package session

class SessionCompatApi28(val session: android.hardware.camera2.CameraCaptureSession, val extra: Any?)
