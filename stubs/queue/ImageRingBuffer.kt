// Stand-in for CameraX's image ring buffer: keeps the newest images, releasing the oldest when full.
package queue

import camera.ImageResult

class ImageRingBuffer(val capacity: Int) {
    val images = ArrayDeque<ImageResult>()
    fun enqueue(image: ImageResult) {
        if (images.size == capacity) images.removeFirst().release()
        images.addLast(image)
    }
}
