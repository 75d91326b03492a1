/*
 * Looks up a saved playlist by its prefixed URL and passes the resulting id, or -1, to the results
 * opener on the main dispatcher.
 */
package app.ui2

import app.storage.LibraryRepository
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun soundcloudResolveCoroutine(url: String, activity: MainActivity, type: String, destroy: Boolean) {
    // The id is -1 when no playlist matches or when refreshIfStale yields null. Otherwise it is
    // refreshIfStale's result.
    val id = LibraryRepository.instance.findPlaylistIdByName("soundcloud://" + url)?.let { MainActivity.refreshIfStale(activity, it, url) } ?: -1L
    // search is true exactly when no id was found.
    val search = id == -1L
    withContext(Dispatchers.Main) {
        openSearchResultsCoroutine2(activity, type, search, id, url, destroy)
    }
}
