/*
 * Replaces the items in the host fragment's adapter with the given list and redraws it, or does
 * nothing when the adapter is null.
 */
package app.artists

import kotlinx.coroutines.CoroutineScope

class AdapterListUpdater(private val host: ArtistsTabFragment, private val items: ArrayList<Any>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val adapter = host.adapter
        if (adapter != null) {
            adapter.items.clear()
            adapter.items.addAll(items)
            adapter.notifyDataSetChanged()
        }
    }
}
