// Stand-in for Kotlin's coroutine intrinsics: hands on to createCoroutineUnintercepted.
package intrinsics

import coroutines.Sequence
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import sequences.SequenceBuilder

object Builders {
    /** The block as a coroutine not yet started, run on [receiver], ending in [completion]. */
    @JvmStatic
    fun build(block: Sequence, receiver: SequenceBuilder, completion: Continuation<Unit>): Continuation<Unit> =
        block.createCoroutineUnintercepted(receiver, completion)
}
