// Stand-in for CoordinatorLayout's child layout params with their behavior, and the behavior's insets hook.
package layouts

import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import viewcompat.InsetsSnapshot

class ChildLayoutParams(width: Int, height: Int) : FrameLayout.LayoutParams(width, height) { var behavior: Any? = null }

open class Behavior { open fun onApplyWindowInsets(parent: CoordinatorLayout, child: View, insets: InsetsSnapshot) = insets }
