package app.support

import android.view.Menu
import androidx.appcompat.widget.PopupMenu
import com.cydaria.BaseApplication
import freemusic.player.R

/**
 * The overflow menu a tab shows while nothing is selected, and the dismiss listener shared by the
 * row popup menus.
 */
object MenuHelper {

    /** Forgets the popup menu remembered in BaseApplication once it closes. */
    @JvmField
    val dismissListener = PopupMenu.OnDismissListener { BaseApplication.setToolbar(null) }

    /** Hilt's Preconditions.checkState (merged here): throws IllegalStateException(message) unless condition. */
    @JvmStatic
    fun check(condition: Boolean, message: String) {
        if (!condition) throw IllegalStateException(message)
    }

    /**
     * Adds the app-wide items in group 0, so a tab's removeGroup(0) takes them out again. Their ids
     * are the ones TabFragment.onOptionsItemSelected / AppHelpers.handleMenuAction act on.
     */
    @JvmStatic
    fun addDefaultItems(menu: Menu) {
        menu.add(0, 1000, 0, R.string.menu_sleep_timer)
        menu.add(0, 1300, 0, R.string.menu_playback_speed)
        menu.add(0, 102, 0, R.string.tab_themes)
        menu.add(0, 96, 0, R.string.menu_settings)
        // 63 runs the full media rescan (AppUtils / AppHelpers: the scanner), which finds new local tracks.
        menu.add(0, 63, 0, R.string.new_local_tracks_found)
    }
}
