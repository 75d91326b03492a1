/*
 * Resolves a playlist id string to a local id, then builds a PlayerController for it on the main
 * thread. It matches the name-based resolver, except that no name is passed to refreshIfStale.
 */
package app.ui2

import app.storage.LibraryRepository
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ResolveTrackIdCoroutine(
    playlistId: String?,
    parentActivity: MainActivity,
    trackUri: String?,
    shuffleFlag: Boolean
) {
    // -1 when the playlist could not be resolved to a local id
    val localId = playlistId?.let {
        // As in the name-based resolver, a null input, a failed lookup or a null refresh result
        // all give -1.
        LibraryRepository.findPlaylistIdByName(it)?.let { id ->
            parentActivity.refreshIfStale(id, null)
        }
    } ?: -1L
    val playlistUnknown = localId == -1L
    // PlayerController gets the activity, so it is built on the main dispatcher.
    withContext(Dispatchers.Main) {
        PlayerController(
            parentActivity,
            trackUri,
            playlistUnknown,
            localId,
            playlistId,
            shuffleFlag
        )
    }
}
