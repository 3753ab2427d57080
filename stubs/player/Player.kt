// Stand-in for the media player's internals: the player, its listener set, events and decoder stats.
package player

import analytics.AnalyticsCollector
import android.os.Handler
import events.ListenerEvent
import media.TrackFormat
import media.VideoSize
import tracks.TrackGroups

typealias DecoderStats = app.callbacks.StatsDelta

class Player(val eventHandler: Handler) {
    var state = 1
    var videoSize: VideoSize? = null
    var videoFormat: TrackFormat? = null
    val listeners = ListenerSet()
    val analytics = AnalyticsCollector()
}

class ListenerSet {
    val listeners = mutableListOf<Any?>()
    val sent = mutableListOf<Pair<Int, ListenerEvent>>()
    var released = false
    fun release() { released = true }
    /**
     * In this stub, sendEvent still reaches every listener after release; Media3's ListenerSet
     * sends no events to listeners once release has been called.
     */
    fun sendEvent(code: Int, event: ListenerEvent) {
        sent.add(code to event)
        listeners.forEach(event::invoke)
    }
}

interface PlayerListener {
    fun onStateChanged(state: Int)
    fun onEvent(event: PlayerEvent)
    fun onTracksChanged(trackGroups: TrackGroups)
}

interface PlaybackTask : Runnable

class PlayerEvent(val type: Int)
class InitializationState
class OverloadMarker

class VideoSizeEvent(val size: VideoSize?) : ListenerEvent {
    override fun invoke(obj: Any?) {}
}
