// Stand-in for Material's swipe-dismiss behavior: swipe direction (d) and r, the can-swipe check (any view by default).
package com.google.android.material.behavior

open class SwipeDismissBehavior<V : android.view.View> {
    @JvmField var d = 0
    open fun r(child: android.view.View) = true
}
