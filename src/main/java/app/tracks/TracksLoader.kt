/*
 * Turns a playlist plus optional search text into one raw track query, runs it through the track
 * DAO and passes the rows to updateListCoroutine on the main thread.
 */
package app.tracks

import androidx.sqlite.db.SimpleSQLiteQuery
import app.model.TrackArtInfo
import app.model.Playlist
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * Builds the track query for the given playlist and search text, runs it and
 * hands the result to the fragment's list on the main thread.
 */
suspend fun TracksLoader(playlist: Playlist?, fragment: TracksTabFragment, searchText: String?) {
    if (fragment.adapter == null) return
    if (playlist == null) return
    // buildQuery runs on this copy, which carries the search text as its user filter and has no
    // root.
    val selectedPlaylist = playlist.copy(userFilter = searchText, root = null)
    val sb = StringBuilder().apply {
        append("SELECT ")
        append(selectedPlaylist.buildQuery()?.projection)
        append(", track.*  FROM ")
        append(selectedPlaylist.buildQuery()?.from)
        // Rows with download_status 1 are always left out, whatever the playlist's own selection
        // is.
        append(" WHERE download_status != 1 ")
        if (selectedPlaylist.buildQuery()?.selection.isNullOrBlank()
                .not()
        ) append(" AND ").append(selectedPlaylist.buildQuery()?.selection)
        if (selectedPlaylist.buildQuery()?.sorts
                .isNullOrEmpty()
                .not()
        ) append(" ORDER BY ").append(selectedPlaylist.buildQuery()?.sorts?.joinToString(", ") { "${it.first} ${it.third}" })
    }
    val list = LibraryRepository.database.trackDao().queryTracksByFlow(SimpleSQLiteQuery(sb.toString())) as List<TrackArtInfo>
    withContext(Dispatchers.Main) {
        updateListCoroutine(fragment, list)
    }
}
