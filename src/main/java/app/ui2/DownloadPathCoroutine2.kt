package app.ui2

import app.storage.LibraryRepository
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadPathCoroutine2(path: String, activity: MainActivity, type: Int) {
    val playlistId =
        LibraryRepository.findPlaylistIdByName("download_path://$path")
    val resolvedId = if (playlistId != null) MainActivity.resolvePlaylistId(activity, playlistId, null) else -1L
    val folderTrack = resolvedId == -1L
    val trackCount =
        if (folderTrack) 1 else LibraryRepository.database.playlistDao().getTrackCount(resolvedId)
    // A null, -1 or 0 count becomes 1, so an empty or unknown playlist still passes a total of 1;
    // a path with no playlist always gives resolvedId -1 and a count of 1.
    val totalCount = if (trackCount == null || trackCount == -1 || trackCount == 0) 1 else trackCount
    withContext(Dispatchers.Main) {
        downloadPathCoroutine(activity, path, folderTrack, resolvedId, totalCount, type)
    }
}
