// Stand-ins for the player's media pieces: build info, event dispatcher and handler, output event.
package media

import android.os.Handler

object BuildInfo { val tag = "media" }
class OutputEvent(val output: Any?, val value: Int, val kind: Int)
class EventDispatcher { val dispatched = ArrayList<Pair<Int, Any?>>(); fun dispatch(id: Int, event: Any?) { dispatched += id to event } }
class EventHandler(val handler: Handler) { val posted = ArrayList<Any?>(); fun post(event: Any?) { posted += event } }
