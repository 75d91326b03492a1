/*
 * Resolves a playlist id from a name, refreshes it through the activity when found, and opens
 * search results on the main thread.
 */
package app.ui2

import app.storage.LibraryRepository
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resolveAndOpenSearchCoroutine(playlistId: String?, host: MainActivity) {
    val playlistRef = if (playlistId == null) {
        null
    } else {
        LibraryRepository.findPlaylistIdByName(playlistId)
    }

    val resultRef = if (playlistRef != null) {
        MainActivity.refreshIfStale(host, playlistRef, null)
    } else {
        null
    }

    // A null name, a missing match or a null refresh gives -1, so fromRadio is true and type 5 is
    // sent.
    val resultId = resultRef ?: -1L
    withContext(Dispatchers.Main) {
        openSearchResultsCoroutine(host, playlistId, resultId == -1L, resultId)
    }
}
