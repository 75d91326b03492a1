/*
 * Layout listener that asks the main activity to refresh its panel state when a view's bottom edge
 * moves.
 */
package app.player.ui

import android.view.View
import com.cydaria.BaseApplication

class LayoutChangeListener : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val activity = BaseApplication.mainActivity

        // Only a changed bottom counts, and only while a main activity is registered and is
        // neither finishing nor destroyed.
        if (bottom != oldBottom && activity != null && !activity.isFinishing && !activity.isDestroyed) {
            activity.updatePanelState()
        }
    }
}
