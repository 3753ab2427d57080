/*
 * Runs the handlers collected for a list of events one at a time in collection order, so that a
 * failing handler does not stop the rest.
 */
package app.contacts

import app.handlers.HandlerCollector
import app.handlers.HandlerScope

object CoroutineHandlerRunner {

    suspend fun runHandlers(
        events: List<*>,
        scope: HandlerScope,
    ) {
        val handlers = ArrayList<suspend () -> Unit>()
        // handlers is handed to the HandlerCollector that scope.execute runs; an empty list
        // returns normally.
        scope.execute(HandlerCollector(events, handlers, null))
        // Every collected handler runs; the first failure is rethrown with later ones attached as suppressed.
        var thrown: Throwable? = null
        for (handler in handlers) {
            try {
                handler()
            } catch (error: Throwable) {
                if (thrown == null) {
                    thrown = error
                } else {
                    thrown.addSuppressed(error)
                }
            }
        }
        if (thrown != null) {
            throw thrown
        }
    }
}
