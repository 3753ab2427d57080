// Stand-in for AndroidX's CoordinatorLayout: a frame layout keeping its last insets (n) and whether it draws the status bar (o).
package androidx.coordinatorlayout.widget

import android.content.Context
import android.widget.FrameLayout
import viewcompat.InsetsSnapshot

class CoordinatorLayout(context: Context) : FrameLayout(context) {
    @JvmField var n: InsetsSnapshot? = null
    @JvmField var o = false
}
