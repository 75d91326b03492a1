/*
 * Passes the track ids and the current playlist id to processIds. It then reloads the player at
 * its previous index on the player's dispatcher and calls ItemType on the main thread.
 */
package app.playback.tasks

import app.http2.HttpUtils
import app.playback.LoadPlaylistContinuation
import app.storage.LibraryRepository
import app.ui.TrackListView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RemoveTracksTask(trackIds: LongArray, repository: TrackListView) {
    LibraryRepository.database.playlistDao().currentPlaylist()?.let { currentPlaylist ->
        HttpUtils.requestSink.processIds(trackIds, currentPlaylist.playlistId)
        // The index is read before the reload and is -1 when there is no player.
        val trackIndex = HttpUtils.player?.currentIndex ?: -1
        HttpUtils.player?.let { player ->
            withContext(player.dispatcher) {
                LoadPlaylistContinuation(player, trackIndex)
            }
        }
    }
    // This also runs when there is no current playlist.
    withContext(Dispatchers.Main) { ItemType(repository) }
}
