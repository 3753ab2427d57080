// Stand-in for Kotlin flows: a value flow and its collector.
package flows

fun interface ValueCollector { suspend fun emitValue(value: Any?) }

interface ValueFlow { suspend fun collectValue(collector: ValueCollector) }
