// Stand-ins for AppCompat's menu builder and its callback (defaults do nothing, so each implementer overrides what it handles).
package menu

import android.view.MenuItem

open class MenuModel

interface MenuCallback {
    fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean = false
    fun onPanelOpened(menu: MenuModel) {}
}
