/*
 * Refreshes the play/pause icon, sets the favorite icon from the passed flag, and loads playlists
 * when the main activity's playlists fragment returns true from A().
 */
package app.player.ui

import com.cydaria.gui.mediabrowser.PlayerFragment
import freemusic.player.R
import kotlin.jvm.internal.Ref

class UpdateFavoriteIconCoroutine(
    private val fragment: PlayerFragment,
    private val isFavorite: Ref.BooleanRef,
) {
    fun run() {
        fragment.updatePlayPauseIcon()

        // favoriteIcon and mainActivity() must be non-null here, or the !! throws.
        val favoriteIcon = fragment.favoriteIcon!!
        // A false flag (the track has just been added) selects the plain icon, and true selects
        // the border variant.
        favoriteIcon.setImageResource(
            if (!isFavorite.element) R.drawable.ic_favorite_white_24dp
            else R.drawable.ic_favorite_border_white_24dp
        )

        if (fragment.mainActivity()!!.playlistsFragment != null &&
            fragment.mainActivity()!!.playlistsFragment?.A() == true
        ) {
            fragment.mainActivity()!!.playlistsFragment?.loadPlaylists()
        }
    }
}
