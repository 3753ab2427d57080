// Stand-in for Kotlin's sequence-builder iterator: runs a sequence block up to each yield.
package sequences

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Iterates what a sequence block yields; [next] resumes the block up to its next `yield`. */
class SequenceBuilder : Iterator<Any?>, Continuation<Unit> {
    @JvmField var next: Continuation<Unit>? = null
    private var ready = false
    private var value: Any? = null

    suspend fun yield(item: Any?) {
        value = item
        ready = true
        suspendCoroutineUninterceptedOrReturn<Unit> { next = it; COROUTINE_SUSPENDED }
    }

    override fun hasNext(): Boolean {
        while (!ready) {
            val step = next ?: return false
            next = null
            step.resumeWith(Result.success(Unit))
        }
        return true
    }

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        ready = false
        return value.also { value = null }
    }

    override val context: CoroutineContext get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Unit>) = result.getOrThrow()
}
