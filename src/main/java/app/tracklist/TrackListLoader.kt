/*
 * Loads a page of tracks through the adapter, records it under a search playlist in the library
 * database, and then hands the result to the adapter on the main thread. When disableActions is
 * false a new playlist row is inserted and its id becomes adapter.playlistId; otherwise the
 * existing playlistId is reused and only its counts are updated. The stored tracks replace the
 * loaded ones in place, and the next-page token is saved so later pages can continue.
 */
package app.tracklist

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.storage.LibraryRepository
import app.model.Playlist
import app.playlist.PlaylistOwner
import app.ui.handlers.AppHolder
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID
import java.util.regex.Pattern

class TrackListLoader(
    private val adapter: TrackListAdapter,
    private val progressBar: ProgressBar,
    private val loadingView: View
) {

    suspend fun load() {

        val newTracks = adapter.loadTracks()
        var playlistName: String? = ""

        if (newTracks != null) {

            if (newTracks.isNotEmpty()) {
                playlistName = newTracks[0]?.extra
            }

            // Taken before insertResults replaces the list, so the stored counts reflect the
            // loaded tracks.
            val tracklistSize = newTracks.size
            val playlistDao = LibraryRepository.database.playlistDao()

            if (!adapter.disableActions) {

                val name = AppHolder.instance.getString(R.string.search_results)
                val origin = PlaylistOwner.PLAYLIST_TYPE_SEARCH
                // The list is found again by its query (the playlist's description).
                val query = (if (adapter.sourceTypeValue == 2) adapter.searchTerm else adapter.source) ?: ""
                var playlist = Playlist(name = name, description = query, modifiedDate = System.currentTimeMillis(),
                    createdDate = System.currentTimeMillis(), type = origin.toString(), trackCount = tracklistSize)

                // The returned row id is used by every later call here, including insertResults.
                adapter.playlistId = playlistDao.insertPlaylist(playlist)
                playlistDao.updateAddedCountById(adapter.pageIndex, adapter.playlistId)

            } else {
                playlistDao.updateTrackCountById(tracklistSize, adapter.playlistId)
                playlistDao.updateAddedCountById(adapter.pageIndex, adapter.playlistId)
            }

            // The returned tracks belong to playlistId, and they replace the contents of newTracks
            // below so the same list object is handed to the adapter.
            val updatedTracks = LibraryRepository.insertResults(newTracks, adapter.playlistId, 0)

            newTracks.clear()
            newTracks.addAll(updatedTracks)

            if (newTracks.size > 0) {
                // The next-page token is kept with the playlist, where paging and the reload read it.
                val token = adapter.nextPageToken
                if (token != null) {
                    LibraryRepository.updateNextPageToken(token, adapter.playlistId)
                }
            }

        }

        withContext(Dispatchers.Main) {
            adapter.setTracks(newTracks?.toMutableList())
            // Loading stays on while more pages may follow: with 20 tracks and isEndOfResults
            // false it stays on, while a null or empty load turns it off.
            if (newTracks == null || newTracks.size == 0 || adapter.isEndOfResults) {
                adapter.setLoading(false)
            }
            progressBar.visibility = View.GONE
            (loadingView as TextView).setText(R.string.loading)
            loadingView.visibility = View.GONE
        }

    }

}
