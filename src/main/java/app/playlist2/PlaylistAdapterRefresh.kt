/*
 * Replaces the host's playlist items and redraws the recycler, on the main thread.
 */
package app.playlist2

import app.db.ItemHolder

class PlaylistAdapterRefresh(private val host: PlaylistTabFragment,
                             private val tracks: List<ItemHolder>?) {

    suspend fun refresh() {
        // If the adapter, the recycler or the recycler's adapter is missing, nothing changes.
        if (host.playlistAdapter != null && host.recyclerView != null
            && host.recyclerView!!.adapter != null
        ) {
            host.playlistAdapter!!.playlists.clear()
            // Null tracks leave the list empty.
            if (tracks != null) {
                host.playlistAdapter!!.playlists.addAll(tracks)
            }
            host.recyclerView!!.adapter!!.notifyDataSetChanged()
        }
    }
}
