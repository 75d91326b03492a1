/*
 * Resolves a search query to a local playlist id and type, then shows the results on the main
 * dispatcher.
 */
package app.ui2

import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.storage.LibraryRepository

class ResolveSearchCoroutine(
    private val query: String?,
    private val activity: MainActivity,
) {
    suspend fun run() {
        var localId: Long? = null
        if (query != null) {
            val found: Long? = LibraryRepository.findPlaylistIdByName(query)
            if (found != null) {
                localId = MainActivity.refreshIfStale(activity, found, null)
            }
        }
        // -1 marks no match: a null query, an unknown name, or a null from refreshIfStale.
        // mismatch records this and skips the type lookup.
        val effectiveId = if (localId != null) localId else -1L
        val mismatch = effectiveId == -1L

        var playlistType: Int? = null
        if (!mismatch) {
            val dao = LibraryRepository.database.musicRepository()
            playlistType = dao.playlistType(effectiveId)
        }

        // Types null, -1 and 0 all fall back to 1. A lookup returning 3, for example, passes
        // through as 3.
        val effectiveType = if (playlistType == null || playlistType == -1 || playlistType == 0) 1 else playlistType
        withContext(Dispatchers.Main) {
            ShowSearchResultsCoroutine(activity, query, mismatch, effectiveId, effectiveType).run()
        }
    }
}
