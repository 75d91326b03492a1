/*
 * Resolves a playlist name to a local id, then opens the search screen for it on the main thread.
 * The filter and the name are handed on to SearchBundleCoroutine.
 */
package app.ui2

import app.storage.LibraryRepository
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ResolvePlaylistIdCoroutine2(
    playlistName: String?,
    parentActivity: MainActivity,
    filter: String?,
    searchType: Boolean
) {
    // -1 when the playlist could not be resolved to a local id
    val localId = playlistName?.let {
        // The id kept is whatever refreshIfStale returns for the found id. A null name, a failed
        // lookup or a null result all fall back to -1.
        LibraryRepository.findPlaylistIdByName(it)?.let { id ->
            parentActivity.refreshIfStale(id, it)
        }
    } ?: -1L
    val playlistUnknown = localId == -1L
    // SearchBundleCoroutine replaces fragments, which has to happen on the main thread.
    withContext(Dispatchers.Main) {
        SearchBundleCoroutine(
            parentActivity,
            filter,
            playlistUnknown,
            localId,
            playlistName,
            searchType
        )
    }
}
