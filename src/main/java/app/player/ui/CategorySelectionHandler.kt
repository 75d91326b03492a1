/*
 * Serves as a (String) -> Unit callback for item dialogs and turns a chosen category into a style
 * search.
 */
package app.player.ui

import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.PlayerFragment
import app.catalog.MusicCatalog
import freemusic.player.R

/**
 * Mode 0 always searches directly. Mode 1, the default of the secondary constructor, can first
 * open a second dialog.
 */
class CategorySelectionHandler(
    val fragment: PlayerFragment,
    val activity: MainActivity,
    val mode: Int
) : (String) -> Unit {

    constructor(activity: MainActivity, fragment: PlayerFragment) : this(fragment, activity, 1)

    fun onCategorySelected(s: String) {
        when (mode) {
            0 -> PlayerFragment.startStyleSearch(fragment, activity, s)
            // Picking the time_machine entry opens a list of decade labels. Its handler uses mode
            // 0, so the chosen decade goes straight to a style search instead of looping back
            // here.
            1 -> if (s == activity.getString(R.string.time_machine)) {
                fragment.showItemsDialog(activity, MusicCatalog.getDecadeLabels(activity), CategorySelectionHandler(fragment, activity, 0))
            } else {
                PlayerFragment.startStyleSearch(fragment, activity, s)
            }
            else -> PlayerFragment.startStyleSearch(fragment, activity, s)
        }
    }

    override fun invoke(p1: String) {
        onCategorySelected(p1)
    }
}
