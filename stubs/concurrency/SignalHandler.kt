// Stand-in for a library's signal handler: keeps the signals handed to it.
package concurrency

import signals.Signal

class SignalHandler {
    val handled = mutableListOf<Signal?>()
    fun handle(signal: Signal?) { handled.add(signal) }
}
