package app.tasks

import state.ListenerRegistry

/** Hands [value] with its [code] (2 a loaded config, 1 an error) to the registered listener. */
class DispatchRunnable(val value: Any?, val code: Int) : Runnable {
    override fun run() {
        ListenerRegistry.INSTANCE.listener?.invoke(code, value)
    }
}
