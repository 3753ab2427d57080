// Stand-in for Material's side sheet behaviour: h its state, i its drag helper, r(state) sets the state.
package com.google.android.material.sidesheet

class SideSheetBehavior<V> {
    var h = 0
    var i: Helper? = null
    fun r(state: Int) { h = state }

    fun interface Helper { fun isSettling(): Boolean }
}
