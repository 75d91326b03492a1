/*
 * Queries the host's artists on the caller's dispatcher, then switches to the main dispatcher so
 * AdapterListUpdater can load them into the adapter.
 */
package app.artists

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListLoader(private val host: ArtistsTabFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val artists: ArrayList<Any> = host.queryArtists()

        withContext(Dispatchers.Main, AdapterListUpdater(host, artists))
    }
}
