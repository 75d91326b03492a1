/*
 * Clears the host's selection and redraws it; the !! calls throw if the selection is null.
 */
package app.artists

import kotlinx.coroutines.CoroutineScope

class AdapterRefresher(private val host: ArtistsTabFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.selection!!.clearSelection()
        host.selection!!.notifyDataSetChanged()
    }
}
