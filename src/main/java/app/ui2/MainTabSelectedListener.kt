/*
 * Handles tab events for the main activity: in a, the pager moves to tab.d, the options menu is
 * rebuilt and the toolbar layout value is set; b and c do nothing.
 */
package app.ui2

import app.util.AppUtils
import app.util2.PermissionManager
import com.cydaria.MainActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

class MainTabSelectedListener(private val activity: MainActivity) : TabLayout.OnTabSelectedListener {

    override fun a(tab: TabLayout.Tab) {
        activity.viewPager?.setCurrentItem(tab.d)
        activity.supportInvalidateOptionsMenu()

        // Only the tab at tabPositions()[2] requests permissions, passing DismissPlayerAction as
        // the callback and code 2.
        if (tab.d == AppUtils.getApp().tabPositions()[2]) {
            PermissionManager.requestPermissions(activity, DismissPlayerAction, 2)
        }

        // Toolbar scroll flags: fixed on tab 8, scrolling elsewhere
        if (tab.d == AppUtils.getApp().tabPositions()[8]) {
            (activity.toolbar?.getLayoutParams() as AppBarLayout.LayoutParams?)?.a = 0
        } else {
            (activity.toolbar?.getLayoutParams() as AppBarLayout.LayoutParams?)?.a = 5
        }
    }

    override fun b(tab: TabLayout.Tab) {
    }

    override fun c(tab: TabLayout.Tab) {
    }
}
