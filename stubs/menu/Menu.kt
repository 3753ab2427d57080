// Stand-in for AppCompat's menu builder (a submenu knows its root) and the menu presenter callback.
package menu

class MenuTree(private val parent: MenuTree? = null) { fun getRoot(): MenuTree = parent?.getRoot() ?: this }

interface MenuCallback {
    fun dispatchPanelState(menu: MenuTree, flag: Boolean) {}
    fun onPanelOpened(menu: MenuTree): Boolean = false
}
