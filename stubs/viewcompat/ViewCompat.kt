// Stand-in for AndroidX window insets (snapshot and its impl), the insets listener, ViewCompat's registry.
package viewcompat

import android.view.View
import java.util.WeakHashMap

data class InsetsImpl(val consumed: Boolean) { fun isConsumed() = consumed }

data class InsetsSnapshot(val top: Int, @JvmField val impl: InsetsImpl) { fun topInset() = top }

interface InsetsListener { fun onApplyWindowInsets(v: View, insets: InsetsSnapshot): InsetsSnapshot }

object ViewSupport { @JvmField val registry = WeakHashMap<View, Any?>() }
