/*
 * Replaces the host's track adapter items with the given tracks and redraws it; without a track
 * adapter it does nothing.
 */
package app.playlist2

import app.db.ItemHolder

class PlaylistAdapterUpdater(private val host:PlaylistTabFragment,
                             private  val tracks:List<ItemHolder>?){

     suspend fun update() {
        if (host.trackAdapter != null) {
            host.trackAdapter!!.items.clear()
            // Null tracks just clear the list.
            if (tracks != null) {
                host.trackAdapter!!.items.addAll(tracks)
            }
            host.trackAdapter!!.notifyDataSetChanged()
        }
    }
}
