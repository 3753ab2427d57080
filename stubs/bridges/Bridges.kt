// Stand-in for the plugins' bridge callbacks: message and value handlers, and a task that completes a completer.
package bridges

import camera.AvailabilityFetcher
import futures.Completer

class MessageHandler {
    val messages = mutableListOf<String>()
    fun invoke(message: String) { messages.add(message) }
}

class ValueHandler {
    val values = mutableListOf<Any?>()
    fun invoke(value: Any?) { values.add(value) }
}

class TaskRunnable(val kind: Int, val target: Any?, val completer: Completer<Any?>) : Runnable {
    override fun run() { completer.set((target as AvailabilityFetcher).availability) }
}
