/*
 * Shows the imported toast, reloads the playlists fragment only when it is added, then moves the
 * view pager to tabPositions()[5].
 */
package app.ui2

import android.widget.Toast
import app.util.AppUtils
import com.cydaria.MainActivity
import freemusic.player.R

fun importDoneCoroutine(activity: MainActivity) {
    Toast.makeText(activity, R.string.imported, 0).show()

    val playlistsFragment = activity.playlistsFragment
    if (playlistsFragment != null && playlistsFragment.isAdded) {
        activity.playlistsFragment?.reload()
    }

    (activity.viewPager!!).setCurrentItem(AppUtils.app.getTabPositions()[5])
}
