/*
 * Turns an optional filter into an album query built by a Playlist of album type and owner. The
 * query runs on the track DAO, and the rows go to RefreshAdapterCoroutine on the main thread.
 */
package app.albums

import app.model.Playlist
import app.playlist.PlaylistOwner
import app.playlist.PlaylistType
import app.storage.DatabaseEntry
import app.media.query.DatabaseProvider
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Loads the albums matching the filter and applies them on the main thread.
 */
suspend fun LoadAlbumsCoroutine(filter: String?, fragment: AlbumTabFragment) {
    val repo: DatabaseProvider = LibraryRepository.instance.trackDao()
    var query = ""
    if (filter != null) {
        // A null filter leaves the query empty; otherwise it is lowercased in the default locale,
        // so "Rock" becomes "rock".
        query = filter.lowercase(Locale.getDefault())
    }
    val albums = repo.findByQuery(
        DatabaseEntry(
            Playlist(
                name = PlaylistType.ALBUM.toString(),
                owner = PlaylistOwner.ALBUM.toString(),
                query = query
            ).buildQuery().toString()
        )
    )
    withContext(Dispatchers.Main) {
        RefreshAdapterCoroutine(fragment, albums)
    }
}
