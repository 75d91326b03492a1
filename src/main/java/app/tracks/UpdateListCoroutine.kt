/*
 * Replaces the adapter's rows with the list and redraws; does nothing when the adapter or the list
 * is null.
 */
package app.tracks

import app.model.TrackArtInfo

suspend fun updateListCoroutine(tabFragment: TracksTabFragment, list: List<TrackArtInfo>?) {
    if (tabFragment.adapter != null && list != null) {
        val items = tabFragment.adapter!!.items
        items.clear()
        tabFragment.adapter!!.items.addAll(list)
        tabFragment.adapter!!.notifyDataSetChanged()
    }
}
