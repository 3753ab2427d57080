// Stand-in for kotlinx's internal safe collector: passes each value on to the collector; releaseIntercepted marks it released.
package flowinternal

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

class SafeCollector<T>(val collector: FlowCollector<T>, val collectContext: CoroutineContext) : FlowCollector<T> {
    var released = false
    override suspend fun emit(value: T) = collector.emit(value)
    fun releaseIntercepted() { released = true }
}
