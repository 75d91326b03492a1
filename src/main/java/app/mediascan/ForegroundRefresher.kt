package app.mediascan

import com.cydaria.BaseApplication
import com.cydaria.MainActivity

/**
 * If the main activity is still alive, refreshes whichever of its folder,
 * artists, genres and tracks tab fragments are currently attached.
 */
class ForegroundRefresher {

    /** Refreshes the tab fragments and returns the main activity, or null if there is none. */
    fun refresh(): MainActivity? {
        // Returns null when no main activity is registered.
        val mainActivity = BaseApplication.mainActivity ?: return null
        // A finishing or destroyed activity is returned untouched, so a non-null result does not
        // mean anything was refreshed.
        if (mainActivity.isFinishing || mainActivity.isDestroyed) return mainActivity

        // Safe calls cover tabs whose fragment was never created.
        if (mainActivity.folderFragment?.A() == true) {
            mainActivity.folderFragment!!.refreshView()
        }
        if (mainActivity.artistsFragment?.A() == true) {
            mainActivity.artistsFragment!!.reloadData()
        }
        if (mainActivity.genresFragment?.A() == true) {
            mainActivity.genresFragment!!.reload()
        }
        if (mainActivity.tracksFragment?.A() == true) {
            mainActivity.tracksFragment!!.reloadTracks()
        }
        return mainActivity
    }
}
