// Stand-ins for an audio sink monitor (elapsed time, callbacks to a target) and its event.
package sink

class SinkEvent(val kind: Int)
class SinkTarget { var flag = false }
class SinkMonitor(var elapsed: Long, val callbacks: Callbacks) { class Callbacks(val target: Any?) }
