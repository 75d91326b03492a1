/*
 * Reads the current track's favorite flag from LibraryRepository in the caller's own context, then
 * passes that answer and the fragment to FavoriteIconCoroutine.
 */
package app.player.ui

import app.http2.HttpUtils
import app.storage.LibraryRepository
import com.cydaria.gui.mediabrowser.PlayerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updatePlaybackStatus(fragment: PlayerFragment) {
    val repository = LibraryRepository.instance
    val player = HttpUtils.player
    val currentData = player?.currentTrackData
    // Without a player or current track data the id is -1, and isFavorite still receives that
    // value.
    val currentTrackId = if (player != null && currentData != null) {
        currentData.trackId
    } else {
        -1L
    }

    val isFavorite = repository.isFavorite(currentTrackId)

    // Update UI on Main thread
    withContext(Dispatchers.Main, FavoriteIconCoroutine(fragment, isFavorite, null))
}
