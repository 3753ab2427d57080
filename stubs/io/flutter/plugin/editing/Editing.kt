// Stand-in for Flutter's text input plugin (j_2), its editable state (f_2), target types (i_2) and input method manager.
package io.flutter.plugin.editing

import android.graphics.Rect
import android.view.View
import channels.InputConfiguration
import channels.TextEditState
import inputtargets.TargetRecord

enum class i_2 { FRAMEWORK_CLIENT, VIRTUAL_DISPLAY_PLATFORM_VIEW, PHYSICAL_DISPLAY_PLATFORM_VIEW }

class InputMethods { val restarted = mutableListOf<View?>(); fun restartInput(view: View?) { restarted += view } }

/** state: the editing state; a/e add/remove a listener; f sets the state. */
class f_2(@JvmField var state: TextEditState?, @JvmField val view: View) {
    val listeners = mutableListOf<Any>()
    fun a(listener: Any) { listeners += listener }
    fun e(listener: Any) { listeners -= listener }
    fun f(newState: TextEditState) { state = newState }
}

/** a view, b input methods, e target, f configuration, h editable, i restart pending, j platform view, m bounds, o last state, p. */
class j_2(@JvmField val a: View, @JvmField val b: InputMethods) {
    @JvmField var e: TargetRecord? = null
    @JvmField var f: InputConfiguration? = null
    @JvmField var h: f_2? = f_2(null, a)
    @JvmField var i = false
    @JvmField var j: Any? = null
    @JvmField var m: Rect? = null
    @JvmField var o: TextEditState? = null
    @JvmField var p = false
    fun d() {}
    fun e(configuration: InputConfiguration) { f = configuration }
}
