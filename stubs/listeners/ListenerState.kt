// Stand-in for a pigeon call's waiting state: the latch and the result slot.
package listeners

class ListenerState(@JvmField val latch: Any, @JvmField val result: Any)
