package app.tracks

import app.media.holder.ItemHolder
import app.model.Playlist
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * Builds the track query for the given playlist and search text, runs it and
 * hands the result to the fragment's list on the main thread.
 */
suspend fun TracksLoader(playlist: Playlist?, fragment: TracksTabFragment, searchText: String?) {
    // Returns before querying when the view has no adapter yet or no playlist is given, so the
    // list is left as it was.
    if (fragment.adapter == null) return
    if (playlist == null) return
    // The query is built from a copy whose name is the search text and whose root is cleared, so
    // the caller's playlist is left unchanged.
    val selectedPlaylist = playlist.copy(name = searchText, root = null)
    val sb = StringBuilder().apply {
        append("SELECT ")
        append(selectedPlaylist.buildQuery().selectClause())
        append(", track.*  FROM ")
        append(selectedPlaylist.buildQuery().fromClause())
        // Rows with download_status 1 are always excluded. The playlist's own where clause, when
        // present, is joined with AND.
        append(" WHERE download_status != 1 ")
        if (selectedPlaylist.buildQuery().whereClause.isNullOrBlank()
                .not()
        ) append(" AND ").append(selectedPlaylist.buildQuery().whereClause)
        if (selectedPlaylist.buildQuery().orderBy()
                .isBlank()
                .not()
        ) append(" ORDER BY ").append(selectedPlaylist.buildQuery().orderBy())
    }
    val list = LibraryRepository.database.provider().query((ItemHolder(query = sb.toString())))
    withContext(Dispatchers.Main) {
        UpdateListCoroutine(fragment, list)
    }
}
