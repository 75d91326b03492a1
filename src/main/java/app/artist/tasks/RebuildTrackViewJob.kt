package app.artist.tasks

import app.db.AppDatabase
import app.model.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ArtistsTabFragment.rebuildTrackViewJob(playlist: Playlist) {
    val dao = AppDatabase.database.trackDao()
    // The query runs on the caller's dispatcher. Only the adapter update moves to the main thread.
    val list = dao.queryTracks(j1.a(playlist.tracksQuery().toString()))
    withContext(Dispatchers.Main) {
        recyclerView?.let {
            // A missing adapter or a null result leaves the shown items as they were.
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
