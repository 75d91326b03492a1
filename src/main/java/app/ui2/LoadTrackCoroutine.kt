/*
 * Looks up the library id for a track path and refreshes it off the main thread, then applies the
 * result on the main dispatcher. A value of -1 means no track was loaded: the path is null, the
 * path is unknown, or refreshIfStale itself returned -1.
 */
package app.ui2

import app.storage.LibraryRepository
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadTrack(
    path: String?,
    mainActivity: MainActivity,
    index: Int,
) {
    var loadedTrackList: Long = -1
    if (path != null) {
        val n: Long? = LibraryRepository.findIdByPath(path)
        if (n != null) loadedTrackList = MainActivity.refreshIfStale(mainActivity, n, null)
    }
    withContext(Dispatchers.Main) {
        applyLoadedTrack(
            mainActivity,
            path,
            loadedTrackList == -1L, loadedTrackList, index,
        )
    }
}
