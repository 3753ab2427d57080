// Stand-in for the player's media types: video size, track format, sample data and its consumer.
package media

class VideoSize(val width: Int, val height: Int)
class TrackFormat(val mimeType: String?)
class SampleData(val bytes: ByteArray)

interface SampleConsumer {
    fun consume(timeUs: Long, handler: SampleData)
}
