/*
 * Resolves importUrl to a playlist id and file type in the same way as the search path, then calls
 * trackStateCoroutine on Dispatchers.Main.
 */
package app.ui2

import app.storage.LibraryRepository
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resolveTrackCoroutine(activity: MainActivity, importUrl: String?) {
    val playlistId: Long? = if (importUrl == null) null else {
        val id = LibraryRepository.findPlaylistIdByName(importUrl)
        if (id == null) null else MainActivity.refreshIfStale(activity, id, null)
    }
    // An unresolved url yields id -1 and fileType 1; a stored value of 4 passes through as 4.
    val resolvedId = playlistId ?: -1L
    val isLocalFile = resolvedId == -1L
    val type: Int? = if (isLocalFile) 1 else LibraryRepository.database.playlistDao().getPage(resolvedId)
    // Missing, -1 or 0 fall back to 1
    val fileType = if (type == null || type == -1 || type == 0) 1 else type
    withContext(Dispatchers.Main) {
        trackStateCoroutine(activity, importUrl, isLocalFile, resolvedId, fileType)
    }
}
