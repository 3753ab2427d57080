// Stand-in for a CameraX holder with two roles: an image reader (the device's queue of images), and kind 4, a bounding box of transformed points.
package imaging

import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor

class DelegateHolder(val kind: Int = 0, val matrix: DoubleArray? = null, val bounds: DoubleArray? = null, val affine: Boolean = false) : CallbackResult {
    @JvmField var surface: Surface? = null
    var size = Size(0, 0)
    @JvmField var maxImages = 0
    @JvmField var bufferSize = 0
    val images = ArrayDeque<ImageFrame>()
    var listener: ResultCallback? = null
    var executor: Executor? = null
    var closed = false
    var released = false

    /** A new image from the device: queued, and the listener told. */
    fun queue(image: ImageFrame) { images.add(image); listener?.let { l -> executor!!.execute { l.onResult(this) } } }
    override fun acquireLatestImage(): ImageFrame? = images.lastOrNull().also { images.clear() }
    fun getNextImage(): ImageFrame? = images.removeFirstOrNull()
    fun addImageListener(listener: ResultCallback, executor: Executor) { this.listener = listener; this.executor = executor }
    fun getSurface() = surface!!
    fun getMaxImages() = maxImages
    fun getBufferSize() = bufferSize
    fun getWidth() = size.width
    fun getHeight() = size.height
    fun close() { closed = true }
    fun release() { released = true }

    /** Transforms (x, y) by the column-major 4x4 matrix and widens the min/max x and y in bounds. */
    fun addPoint(x: Double, y: Double) {
        val m = matrix!!; val b = bounds!!
        val w = if (affine) 1.0 else m[3] * x + m[7] * y + m[15]
        val tx = (m[0] * x + m[4] * y + m[12]) / w
        val ty = (m[1] * x + m[5] * y + m[13]) / w
        b[0] = minOf(b[0], tx); b[1] = maxOf(b[1], tx); b[2] = minOf(b[2], ty); b[3] = maxOf(b[3], ty)
    }
}
