// Stand-in for the player's listener event: called once for each listener.
package events

interface ListenerEvent {
    fun invoke(obj: Any?)
}
