package app.tracklist

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.database.AppDatabase
import app.model.Playlist
import app.playlist.PlaylistOwner
import app.ui.handlers.AppHolder
import com.cydaria.yt.YouTubePlayList
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID
import java.util.regex.Pattern

/**
 * Loads one page of tracks through the adapter, stores it in the database, then resets the loading
 * views on the main thread.
 */
class TrackListLoader(
    private val adapter: TrackListAdapter,
    private val progressBar: ProgressBar,
    private val loadingView: View
) {

    suspend fun load() {

        val newTracks = adapter.loadTracks()
        // Stays empty when the list is empty, and becomes null if the first track's extra is null.
        var playlistName: String? = ""

        // A null result skips all database work, but the views below are still reset.
        if (newTracks != null) {

            if (newTracks.isNotEmpty()) {
                playlistName = newTracks[0].extra
            }

            val tracklistSize = newTracks.size
            val playlistDao = AppDatabase.db.playlistDao()

            // With actions enabled, each load inserts a new playlist row. Otherwise the row
            // already held in adapter.playlistId is updated.
            if (!adapter.disableActions) {

                val name = AppHolder.instance.getString(R.string.search_results)
                val origin = PlaylistOwner.PLAYLIST_TYPE_SEARCH
                val ytPlaylist = YouTubePlayList(name)

                val sourceNameNormalized =
                    if (adapter.sourceType == 2)
                        TrackListAdapter.sharedNormalizer.normalize(adapter.sourceType, adapter.source, false) ?: ""
                    else
                        ""

                var playlist = Playlist(
                    name = playlistName,
                    playListIdentifier = ytPlaylist.playListId ?: UUID.randomUUID().toString(),
                    nextPageToken = ytPlaylist.nextPageToken ?: "",
                    timestamp = System.currentTimeMillis(),
                    sourceName = sourceNameNormalized,
                    videoOffset = ytPlaylist.videoOffset ?: "",
                    type = origin.toString(),
                    tracklistSize = tracklistSize,
                    sourceType = 3
                )

                // The returned id must be stored before the updates and saveTracks below, which
                // all key on it.
                adapter.playlistId = playlistDao.insertPlaylist(playlist)
                playlistDao.updateOrder(adapter.playlistId, tracklistSize)
                playlistDao.updateFlags(adapter.playlistId, adapter.pageIndex)
                if (adapter.sourceType == 2) {
                    adapter.searchTerm?.let{ playlistDao.updateTimestampByName(it, adapter.playlistId) }
                } else {
                    var query = adapter.source
                    if (query != null) {
                        // Double single quotes before handing the value to the query
                        if (query.contains("'")) {
                            // For example, it's becomes it''s.
                            val r =  Pattern.compile("'")
                            val m = r.matcher(query)
                            query = m.replaceAll("''")
                        }
                        playlistDao.updateTimestampByName(query, adapter.playlistId)
                    }
                }

            } else {
                playlistDao.updateOrder(adapter.playlistId, tracklistSize)
                playlistDao.updateFlags(adapter.playlistId, adapter.pageIndex)
                playlistDao.clearFrom(adapter.playlistId)
            }

            // The saved tracks replace the list's contents in place, so the adapter receives the
            // saved versions.
            val updatedTracks = AppDatabase.saveTracks(newTracks, adapter.playlistId, 0)

            newTracks.clear()
            newTracks.addAll(updatedTracks)

            if (newTracks.size > 0) {
                // The rename uses the first saved track's extra, which may differ from the name
                // taken before saving.
                var name = newTracks[0].extra
                if (name != null) {
                    // Double single quotes before handing the value to the query
                    if (name.contains("'")) {
                        val r =  Pattern.compile("'")
                        val m = r.matcher(name)
                        name = m.replaceAll("''")
                    }
                    playlistDao.renamePlaylist(name, adapter.playlistId)
                }
            }

        }

        // View changes must run on Main. Loading stops when nothing was loaded or the results have
        // ended.
        withContext(Dispatchers.Main) {
            adapter.setTracks(newTracks?.toList())
            if (newTracks == null || newTracks.size == 0 || adapter.isEndOfResults()) {
                adapter.setLoading(false)
            }
            progressBar.visibility = View.GONE
            (loadingView as TextView).setText(R.string.loading)
            loadingView.visibility = View.GONE
        }

    }

}
