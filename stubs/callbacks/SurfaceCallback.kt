// Stand-in for CameraX's surface-output close listener.
package callbacks

class SurfaceCallback(val kind: Int, val holder: Any?, val output: Any?)
