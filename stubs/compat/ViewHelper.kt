// Stand-in for AndroidX's ViewCompat static view map.
package compat

import java.util.WeakHashMap

object ViewHelper { @JvmField val viewMap = WeakHashMap<android.view.View, Any?>() }
