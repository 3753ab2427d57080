// Stand-in for the player's video renderer event dispatcher and the listener it reports to.
package video

import media.VideoSize
import player.Player

class VideoListener(val player: Player) {
    var size: VideoSize? = null
    fun onSizeChanged(size: VideoSize?) { this.size = size }
}

class VideoEventDispatcher(val listener: VideoListener)
class VideoListenerHolder(val listener: VideoListener)
