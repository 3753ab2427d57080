// Stand-in for Sentry Android's first-draw listener (short name i_2): runs the runnable at the view's first draw.
package io.sentry.android.core.internal.util

import android.view.View
import android.view.ViewTreeObserver
import io.sentry.android.core.T_2

object i_2 {
    @JvmStatic fun b(view: View, runnable: Runnable?, buildInfo: T_2?) {
        view.viewTreeObserver.addOnDrawListener(object : ViewTreeObserver.OnDrawListener {
            var drawn = false
            override fun onDraw() {
                if (!drawn) { drawn = true; runnable?.run() }
            }
        })
    }
}
