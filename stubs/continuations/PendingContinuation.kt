// Stand-in for a cancellable continuation, handing on to kotlinx-coroutines' one.
package continuations

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.Continuation

class PendingContinuation<T>(private val inner: CancellableContinuation<T>) : Continuation<T> by inner {
    fun isActive() = inner.isActive
}
