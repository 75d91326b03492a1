/*
 * Runs the playlist's own built query through the track DAO, then switches to the main dispatcher
 * so RecyclerListUpdater puts the results into the host's selection list.
 */
package app.artists

import app.model.Playlist
import app.sql.ItemHolder
import app.storage.LibraryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistLoader(private val playlist: Playlist, private val host: ArtistsTabFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dp = LibraryRepository.db.trackDao()
        val items = dp.query(ItemHolder(playlist.buildQuery().toString()))

        withContext(Dispatchers.Main, RecyclerListUpdater(host, items))
    }
}
