/*
 * Deletes the given track ids from the library and, when a track selection was active and a player
 * exists, reloads the player's playlist on the player's own dispatcher.
 */
package app.playlist2

import app.http2.HttpUtils
import app.storage.LibraryRepository
import kotlinx.coroutines.withContext

internal suspend fun enqueueTracks(selectedIdArray: LongArray, hasTrackSelection: Boolean) {
    LibraryRepository.deleteTracks(selectedIdArray)
    if (hasTrackSelection) {
        HttpUtils.player?.let { player ->
            withContext(player.dispatcher) {
                player.loadPlaylist(-1)
            }
        }
    }
}
