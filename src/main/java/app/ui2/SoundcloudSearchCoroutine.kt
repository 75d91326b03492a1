/*
 * Resolves a prefixed keyword to a saved playlist id and a page number, then opens the search
 * results on the main dispatcher.
 */
package app.ui2

import app.storage.LibraryRepository
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun soundcloudSearchCoroutine(keyword: String?, activity: MainActivity) {
    var page: Int?
    val id = LibraryRepository.instance.findPlaylistIdByName("soundcloud://" + keyword)?.let { MainActivity.refreshIfStale(activity, it, null) } ?: -1L
    val search = id == -1L
    // A new search always starts at page 1, and a saved playlist resumes from its stored page.
    page = if (search) 1 else LibraryRepository.database.playlistDao().findPage(id)

    // A stored page that is null, -1 or 0 becomes 1. For example, findPage returning -1 gives page
    // 1, while 3 stays 3.
    if (page == null || page == -1) {
        page = 1
    }

    if (page == null || page == 0) {
        page = 1
    }

    withContext(Dispatchers.Main) {
        searchResultsCoroutine(activity, keyword, search, id, page)
    }
}
