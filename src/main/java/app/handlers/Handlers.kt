package app.handlers

import kotlin.coroutines.Continuation

/** The handlers registered for events; execute runs a block against them. */
class HandlerScope(@JvmField val handlers: List<suspend (Any?) -> Unit>) {
    suspend fun execute(block: suspend (HandlerScope) -> Unit) = block(this)
}

/**
 * Collects into collected one call per event and registered handler, events in order, running
 * none. completion is the continuation a suspend lambda is made with; unused here.
 */
class HandlerCollector(
    private val events: List<*>,
    private val collected: ArrayList<suspend () -> Unit>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (HandlerScope) -> Unit {
    override suspend fun invoke(scope: HandlerScope) {
        for (event in events) for (handler in scope.handlers) collected.add { handler(event) }
    }
}
