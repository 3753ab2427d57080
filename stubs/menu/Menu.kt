// Stand-in for AppCompat's menu builders (a submenu knows its root) and the menu presenter callback; the callback's defaults do nothing, so each implementer overrides what it handles.
package menu

import android.view.MenuItem

class MenuTree(private val parent: MenuTree? = null) { fun getRoot(): MenuTree = parent?.getRoot() ?: this }

open class MenuModel

interface MenuCallback {
    fun dispatchPanelState(menu: MenuTree, flag: Boolean) {}
    fun onPanelOpened(menu: MenuTree): Boolean = false
    fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean = false
    fun onPanelOpened(menu: MenuModel) {}
}
