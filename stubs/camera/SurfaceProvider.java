// Stand-in for CameraX's Preview.SurfaceProvider.
package camera;

public interface SurfaceProvider { void onSurfaceRequested(SurfaceRequestHolder request); }
