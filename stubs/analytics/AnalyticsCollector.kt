// Stand-in for the player's analytics collector: keeps the events sent and whether its listeners are released.
package analytics

import android.os.SystemClock

class ListenerEvent(val kind: Int)

class AnalyticsCollector {
    val events = ArrayList<Pair<Int, Any?>>()
    val listeners = Listeners()
    fun currentEventTime() = SystemClock.elapsedRealtime()
    fun sendEvent(time: Long, id: Int, event: Any?) { events += id to event }

    class Listeners { var released = false; fun release() { released = true } }
}
