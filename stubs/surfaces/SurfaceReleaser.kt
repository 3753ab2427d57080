// Stand-in for the camera plugin's surface releaser.
package surfaces

class SurfaceReleaser(val surface: android.view.Surface, val kind: Int)
