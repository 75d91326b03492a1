package app.genre

import app.holder.ItemHolder
import app.model.Playlist
import app.playlist.PlaylistOwner
import app.playlist.PlaylistType
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrackListLoader(
    private val genre: String,
    private val screen: GenreTabFragment
) {
    /**
     * The track query runs on the caller's dispatcher, and only the adapter refresh moves to the
     * main thread, so callers should stay off the main thread.
     */
    suspend fun load() {
        val type = PlaylistType.GENRE.toString();
        val order: String = PlaylistOwner.GENRE.toString()
        val playlist =
            Playlist(
                type = type,
                order = order,
                extraData = genre
            )

        val query = playlist.buildQuery()
        val holder = ItemHolder(holder = query.toString())
        val tracks: List<Any> = LibraryRepository.database.provider()
            .queryTracksByFlow(holder) as List<Any>
        // An empty result still replaces the shown items.
        val refresh = GenreItemsRefresh(screen, tracks)

        // Adapter updates must happen on the main thread
        withContext(Dispatchers.Main) { refresh.run() }
    }
}
