/*
 * Routes a listener's failure and success callbacks to a Completer, finishing it exceptionally
 * with the throwable or normally.
 */
package review

import listeners.EventListener
import listeners.SuccessListener
import messages.Completer

class ReviewCallback(@JvmField val completer: Completer) : EventListener, SuccessListener<Unit> {

    override fun onFailure(throwable: Throwable) {
        completer.completeExceptionally(throwable)
    }

    override fun onSuccess(unit: Unit) {
        completer.complete()
    }

}
