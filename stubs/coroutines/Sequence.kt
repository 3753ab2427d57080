// Stand-in for Kotlin's suspending sequence block type.
package coroutines

import sequences.SequenceBuilder

/** The block of a lazy sequence: yields its values through the builder it runs on. */
interface Sequence : suspend (SequenceBuilder) -> Unit
