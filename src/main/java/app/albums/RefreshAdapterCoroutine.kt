package app.albums

import app.model.TrackIdSet

/**
 * Replaces the list of the album selection adapter and refreshes the recycler view.
 */
suspend fun RefreshAdapterCoroutine(fragment: AlbumTabFragment, updatedAlbums: List<TrackIdSet>?) {
    // Returns with nothing changed if the view is gone, has no adapter, or no albums arrived.
    val recyclerView = fragment.recyclerView ?: return
    if (recyclerView.adapter == null) {
        return
    }
    if (updatedAlbums == null) {
        return
    }
    // The shown albums are replaced wholesale by the given list, then the whole list is rebound.
    fragment.albumSelection!!.items.clear()
    fragment.albumSelection!!.items.addAll(updatedAlbums)
    fragment.recyclerView!!.adapter!!.notifyDataSetChanged()
}
