// Stand-in for the player's analytics collector: event times per period, events sent with their code, listeners released.
package analytics

import android.os.SystemClock
import camera.SurfaceRequestHolder
import io.flutter.view.TextureRegistry
import player.InitializationState
import player.ListenerSet
import source.PeriodId

class EventTime(val realtimeMs: Long, val period: PeriodId?)

class PeriodTracker {
    var readingPeriod: Any? = null
}

class AnalyticsCollector {
    val periodTracker = PeriodTracker()
    val listeners = ListenerSet()
    val eventTimes = mutableListOf<EventTime>()
    val events = ArrayList<Pair<Int, Any?>>()
    /**
     * Media3's collector also records timeline, window index and playback positions in an event
     * time; here it holds only elapsed realtime and period.
     */
    fun eventTimeFor(period: PeriodId?) = EventTime(SystemClock.elapsedRealtime(), period)
    fun currentEventTime() = eventTimeFor(periodTracker.readingPeriod as PeriodId?)
    fun sendEvent(time: EventTime, code: Int, event: Any?) {
        eventTimes.add(time)
        events += code to event
        if (event is events.ListenerEvent) listeners.sendEvent(code, event)
    }
}

/** An analytics event made with its kind. */
class ListenerEvent(val kind: Int)

class AnalyticsEvent(val type: Int) : events.ListenerEvent {
    override fun invoke(obj: Any?) {}
}

class StatsAccumulator {
    var initializationState: InitializationState? = null
    var countSum = 0L
    var totalSum = 0L
    var lastValue = 0L
}

class EventInfo

class SurfaceCallback(val request: SurfaceRequestHolder, val kind: Int) : TextureRegistry.SurfaceProducer.Callback
