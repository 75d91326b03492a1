/*
 * Looks up importUrl as a playlist name, runs refreshIfStale on a hit, derives the page, then
 * opens the search on Dispatchers.Main because it touches views.
 */
package app.ui2

import app.storage.LibraryRepository
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun openSearchFromIntentCoroutine(
    activity: MainActivity,
    importUrl: String?,
    skipSubType: Boolean
) {
    val playlistId: Long? = if (importUrl == null) null else {
        val id = LibraryRepository.findPlaylistIdByName(importUrl)
        if (id == null) null else MainActivity.refreshIfStale(activity, id, null)
    }
    // A null url, no match or a null from refreshIfStale all give id -1, which counts as local
    // with page 1; a stored page of 3 gives page 3.
    val resolvedId = playlistId ?: -1L
    val isLocalFile = resolvedId == -1L
    val type: Int? = if (isLocalFile) 1 else LibraryRepository.database.playlistDao().getPage(resolvedId)
    // Missing, -1 or 0 fall back to the first page
    val page = if (type == null || type == -1 || type == 0) 1 else type
    withContext(Dispatchers.Main) {
        openSearchCoroutine(activity, importUrl, isLocalFile, resolvedId, skipSubType, page)
    }
}
