/*
 * Reloads the album list from the database, filtered by an optional text, and swaps the result
 * into the selection adapter on the main thread.
 */
package app.albums

import androidx.sqlite.db.SimpleSQLiteQuery
import app.storage.LibraryRepository
import app.model.Playlist
import app.model.TrackArtInfo
import app.playlist.PlaylistType
import app.playlist.PlaylistOwner
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AlbumTabFragment.rebuildTrackView(strFilter: String?) {
    val firstArg = PlaylistType.ALBUM.toString()
    var thirdArg: String? = ""
    // A null filter leaves the filter empty. Otherwise it is lowercased with the default locale,
    // so "Rock" becomes "rock".
    if (strFilter != null)
        thirdArg = strFilter.lowercase(Locale.getDefault())
    val fifthArg = PlaylistOwner.ALBUM.toString()
    val query = Playlist(name = firstArg, type = fifthArg,
        typeFilter = thirdArg ?: "").buildQuery().toString()
    val trackDao = LibraryRepository.database.trackDao()
    val listItems: List<TrackArtInfo>? = trackDao.queryTracksByFlow(SimpleSQLiteQuery(query)).filterIsInstance<TrackArtInfo>()

    withContext(Dispatchers.Main) {
        recyclerView?.let {
            // Items are replaced only when the recycler view and its adapter exist. The change is
            // then signalled through the recycler view's adapter.
            if (it.adapter != null && listItems != null) {
                selectionAdapter!!.let {
                    it.items.clear()
                    it.items.addAll(listItems)
                }
                recyclerView!!.adapter!!.notifyDataSetChanged()
            }
        }
    }

}
