// Stand-in for a pigeon channel's reply listener.
package events

interface EventListener {
    fun onEvent(reply: Any?) {}
}
