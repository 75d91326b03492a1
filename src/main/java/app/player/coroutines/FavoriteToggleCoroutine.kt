/*
 * Adds or removes the current track in the favorites playlist, then updates the player fragment's
 * buttons and refreshes an attached playlists fragment on the main thread. Only the UI step
 * switches to Main.
 */
package app.player.coroutines

import com.cydaria.gui.mediabrowser.PlayerFragment
import app.storage.LibraryRepository
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge

suspend fun toggleFavorite(fragment: PlayerFragment) {
    val playlistDao = LibraryRepository.database.playlistDao()
    val favorites = playlistDao.getOrCreateFavoritesPlaylist()
    // Stays -1 when no track is playing, so the trackId > 0 check skips all database work.
    var trackId = -1L
    var isNowFavorite = false

    PlayerBridge.currentService?.currentTrack?.let { track ->
        trackId = track.id
    }

    if (favorites != null && trackId > 0) {
        // Holds the status before the toggle, so true means the track is removed below.
        isNowFavorite = LibraryRepository.isFavorite(trackId)
        if (!isNowFavorite) {
            LibraryRepository.database.playlistTrackDao().insertTracks(
                favorites.id,
                listOf(trackId)
            )
        } else {
            LibraryRepository.database.playlistTrackDao().deleteTrack(
                favorites.id,
                trackId
            )
        }
    }

    withContext(Dispatchers.Main) {
        fragment.updatePlayPauseButton()
        // Uses the pre-toggle value, so a just-removed track gets the border icon.
        fragment.favoriteButton!!.setImageResource(
            if (isNowFavorite) R.drawable.ic_favorite_border_white_24dp
            else R.drawable.ic_favorite_white_24dp
        )

        val main = fragment.getMainActivity()!!
        val playlistsFragment = main.playlistsFragment
        if (playlistsFragment != null && playlistsFragment.isAdded) {
            playlistsFragment.refreshPlaylist()
        }
    }
}
