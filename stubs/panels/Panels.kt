// Stand-in for AppCompat's delegate (its panels, window callback, action bar) and a custom-tabs intent holder.
package panels

import menu.MenuTree

class PanelState(@JvmField val featureId: Int, @JvmField val menu: MenuTree?)

fun interface WindowCallback { fun onMenuOpened(featureId: Int, menu: MenuTree): Boolean }

class PanelWindow(private val callback: WindowCallback?) { fun getCallback() = callback }

class PanelHost(@JvmField val panels: Array<PanelState?>?, @JvmField val hasActionBar: Boolean, @JvmField val window: PanelWindow) {
    @JvmField var destroyed = false
    val closeNotified = mutableListOf<Int>()
    val closed = mutableListOf<Pair<PanelState, Boolean>>()
    /**
     * Only records the feature id; AppCompat's delegate tells the window callback the panel
     * closed.
     */
    fun callOnPanelClosed(featureId: Int, panel: PanelState, menu: MenuTree) { closeNotified += featureId }
    fun closePanel(panel: PanelState, flag: Boolean) { closed += panel to flag }
}

class TabsIntentHolder(@JvmField val intent: Any)
