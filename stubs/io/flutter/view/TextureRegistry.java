// Stand-in for Flutter's TextureRegistry: a surface producer keeps the callback and size set on it.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {
  class SurfaceProducer {
    private final Surface surface;
    public Callback callback;
    public int width, height;

    public SurfaceProducer(Surface surface) { this.surface = surface; }

    public void setCallback(Callback callback) { this.callback = callback; }

    public void setSize(int width, int height) { this.width = width; this.height = height; }

    public Surface getSurface() { return surface; }

    public interface Callback {}
  }
}
