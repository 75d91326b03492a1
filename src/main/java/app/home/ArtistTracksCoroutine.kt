/*
 * Returns at once when owner.query is null. Otherwise it loads the artist tracks for that query
 * from the track DAO on the caller's dispatcher, then switches to Dispatchers.Main to run
 * ArtistTracksLoadedCoroutine with them.
 */
package app.home

import app.media.query.DatabaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ArtistTracksCoroutine(
    private val owner: TrackListAdapter
) {

    suspend fun run() {
        val query = owner.query ?: return
        val app = owner
        val trackDao = DatabaseProvider.database.trackDao()
        val tracks =
            trackDao.getTracksForArtist(query)

        withContext(Dispatchers.Main) { ArtistTracksLoadedCoroutine(app, tracks).run() }
    }
}
