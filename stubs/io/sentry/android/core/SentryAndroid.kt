// Stand-ins for Sentry Android's integrations and entry points the callbacks reach.
package io.sentry.android.core

import android.app.Activity
import android.view.View
import io.sentry.IScope
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class SystemEventsBreadcrumbsIntegration(val c: Any?) { var registered: Any? = null; fun j(receiver: Any?) { registered = receiver } }

/** c the hub, d enabled, e the current activity; a(activity): the feedback form already shows there. */
class FeedbackShakeIntegration(var c: Any?, var d: Boolean, var e: WeakReference<Activity>?) {
    var shownFor: Activity? = null
    fun a(activity: Activity) = activity === shownFor
}

/** e the app state, d in background (null unknown). */
object K_2 { @JvmField val e = AppState(); class AppState { var d: Boolean? = null } }

object InternalSentrySdk {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun f(ref: AtomicReference<*>, scope: IScope) = (ref as AtomicReference<Any?>).set(scope)
}

object SentryAndroid { @JvmStatic fun b(hasSession: AtomicBoolean, scope: IScope) = hasSession.set(scope.session != null) }

class SentryPerformanceProvider { companion object { @JvmField val f = Any() } }

fun interface z0_2 { fun b(view: View?): Boolean }
