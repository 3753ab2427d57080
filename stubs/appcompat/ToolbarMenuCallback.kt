// Stand-ins for AppCompat's toolbar action bar menu callback: the action bar (its toolbar) and the window callback it reports panels to.
package appcompat

import android.view.View
import android.widget.Toolbar
import menu.MenuModel

class ToolbarMenuCallback(val actionBar: ToolbarActionBar, val windowCallback: PanelCallback)

class ToolbarActionBar(val toolbar: Toolbar)

interface PanelCallback {
    fun onPanelClosed(featureId: Int, menu: MenuModel)
    fun onPreparePanel(featureId: Int, view: View?, menu: MenuModel): Boolean
    fun onMenuOpened(featureId: Int, menu: MenuModel)
}
