/*
 * Runs the query built from the given playlist against the track table. On the main thread, it
 * then replaces the selection adapter's items with the rows it found and redraws the list.
 */
package app.artist.tasks

import androidx.sqlite.db.SimpleSQLiteQuery
import app.model.TrackArtInfo
import app.storage.LibraryRepository
import app.model.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ArtistsTabFragment.rebuildTrackViewJob(playlist: Playlist) {
    val dao = LibraryRepository.database.trackDao()
    // The cast is unchecked, so rows of another type would only fail later when read as
    // `TrackArtInfo`.
    @Suppress("UNCHECKED_CAST")
    val list = dao.queryTracksByFlow(SimpleSQLiteQuery(playlist.buildQuery().toString())) as List<TrackArtInfo>?
    withContext(Dispatchers.Main) {
        recyclerView?.let {
            // A missing adapter or a null result leaves the current items untouched.
            if (it.adapter == null || list == null) {
                return@let
            } else {
                selectionAdapter!!.run {
                    items.clear()
                    items.addAll(list)
                    it.adapter!!.notifyDataSetChanged()
                }
            }
        }
    }
}
