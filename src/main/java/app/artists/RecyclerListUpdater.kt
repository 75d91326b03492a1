/*
 * Replaces the rows in the host's selection list with the given items and refreshes the recycler
 * view's adapter. It skips both when the adapter or the items are null.
 */
package app.artists

import kotlinx.coroutines.CoroutineScope

class RecyclerListUpdater(private val host: ArtistsTabFragment, private val items: List<Any>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val rv = host.recyclerView
        if (rv?.adapter != null && items != null) {
            host.selection!!.items.clear()
            host.selection!!.items.addAll(items)
            rv.adapter!!.notifyDataSetChanged()
        }
    }
}
