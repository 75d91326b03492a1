package app.tracks

import app.model.TrackArtInfo

suspend fun updateListCoroutine(tabFragment: TracksTabFragment, list: List<TrackArtInfo>?) {
    // The contents are replaced in place. A null list or adapter leaves them unchanged. Notifying
    // the adapter requires the main thread.
    if (tabFragment.tracksAdapter != null && list != null) {
        val items = tabFragment.tracksAdapter!!.items
        items.clear()
        tabFragment.tracksAdapter!!.items.addAll(list)
        tabFragment.tracksAdapter!!.notifyDataSetChanged()
    }
}
