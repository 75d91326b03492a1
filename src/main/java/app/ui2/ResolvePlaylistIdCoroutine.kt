/*
 * Looks up a stored playlist by name, refreshes it if stale and opens the search fragment on the
 * main thread. If query2 is null, no playlist matches or the refresh yields null, the id becomes
 * -1 and the search opens as YouTube.
 */
package app.ui2

import app.storage.LibraryRepository
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resolvePlaylistIdCoroutine(
    query2: String?,
    activity2: MainActivity,
    keyword: String
) {
    val playlistId = query2?.let { query2 ->
        LibraryRepository.findPlaylistIdByName(query2)?.let {
            MainActivity.refreshIfStale(activity2, it, query2)
        }
    } ?: -1L

    withContext(Dispatchers.Main) {
        openSearchFragmentCoroutine(activity2, keyword, playlistId == -1L, playlistId, query2)
    }
}
