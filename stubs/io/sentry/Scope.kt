// Stand-ins for Sentry's scope and what it holds: propagation context, session, transaction, breadcrumbs, replay id, screen.
package io.sentry

import io.sentry.protocol.SentryId
import java.util.Date

class PropagationContext
class Session(val a: Date?)
interface ITransaction
fun interface ScopeCallback { fun run(scope: IScope) }

interface IScope {
    val session: Session?
    val transaction: ITransaction?
    val breadcrumbs: Collection<Any?>
    val screen: String?
    var replayId: SentryId
    fun setPropagationContext(context: PropagationContext)
    fun withPropagationContext(callback: Scope.IWithPropagationContext)
    fun withTransaction(callback: Y8.l)
}

class Scope : IScope {
    var context = PropagationContext()
    override var session: Session? = null
    override var transaction: ITransaction? = null
    /**
     * This list is unbounded; Sentry's Scope caps breadcrumbs at the options' maxBreadcrumbs and
     * drops the oldest.
     */
    override val breadcrumbs = ArrayList<Any?>()
    override var screen: String? = null
    override var replayId = SentryId.EMPTY_ID
    override fun setPropagationContext(context: PropagationContext) { this.context = context }
    override fun withPropagationContext(callback: IWithPropagationContext) = callback.accept(context)
    override fun withTransaction(callback: Y8.l) = callback.a(transaction)

    fun interface IWithPropagationContext { fun accept(context: PropagationContext) }
}

/** Sets the given context on the scope (kind 1). */
class E0_2(val scope: IScope, val context: PropagationContext, val kind: Int) : Scope.IWithPropagationContext {
    override fun accept(context: PropagationContext) = scope.setPropagationContext(this.context)
}
