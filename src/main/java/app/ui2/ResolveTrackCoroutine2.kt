/*
 * Resolves a query to a local playlist and its type off the main thread, then opens the search
 * task on the main thread with that navigation subtype.
 */
package app.ui2

import app.storage.LibraryRepository
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resolveTrackCoroutine2(query: String, activity: MainActivity) {
    val candidateId = LibraryRepository.findPlaylistIdByName(query)
    // refreshIfStale is passed a null query here, and a null result also yields -1.
    val activeId = candidateId?.let { MainActivity.refreshIfStale(activity, it, null) } ?: -1L
    val isOffline = activeId == -1L
    // With no active playlist the type is set to 1 without a database read; a stored type such as
    // 3 passes through unchanged.
    val navType = if (isOffline) 1 else LibraryRepository.database.musicRepository().getPlaylistType(activeId)
    // -1, 0 and missing values all fall back to 1
    val navSubType = navType?.let { if (it == -1 || it == 0) 1 else it } ?: 1
    withContext(Dispatchers.Main) {
        openSearchTask(activity, query, isOffline, activeId, navSubType)
    }
}
