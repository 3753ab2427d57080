// Stand-in for a flow operator's collector: passes each value on to the downstream collector.
package collectors

import flows.ValueCollector

class ResultCallback(val downstream: ValueCollector, val kind: Int) : ValueCollector {
    override suspend fun emitValue(value: Any?) = downstream.emitValue(value)
}
