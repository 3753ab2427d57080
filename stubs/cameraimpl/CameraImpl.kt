// Stand-in for CameraX camera internals: camera details, the image reader interface, tag bundles.
package cameraimpl

import android.view.Surface
import features.Feature
import imaging.CallbackResult
import imaging.ImageFrame
import java.util.concurrent.Executor

/** supported: the features the camera has; maxFeatures: how many it runs together; available: it can be opened. */
class CameraDetails(val supported: Set<Feature>, val maxFeatures: Int, val available: Boolean = true)

typealias ImageListener = imaging.ResultCallback

interface ImageSource : CallbackResult {
    override fun acquireLatestImage(): ImageFrame?
    fun getNextImage(): ImageFrame?
    fun addImageListener(callback: ImageListener, executor: Executor)
    fun getSurface(): Surface
    fun getMaxImages(): Int
    fun getBufferSize(): Int
    fun getWidth(): Int
    fun getHeight(): Int
    fun close()
    fun release()
}

class TagSet { companion object { @JvmField val DEFAULT = TagSet() } }
