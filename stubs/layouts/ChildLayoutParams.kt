// Stand-in for CoordinatorLayout's child layout params with their behavior.
package layouts

import android.widget.FrameLayout

class ChildLayoutParams(width: Int, height: Int) : FrameLayout.LayoutParams(width, height) { var behavior: Any? = null }
