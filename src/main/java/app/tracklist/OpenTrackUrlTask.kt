package app.tracklist

import com.cydaria.MainActivity

internal suspend fun TrackListAdapter.openTrackUrl() {
    translateQuery()
    // Checked after translateQuery, so its result decides whether any URL opens.
    if (source == null) return
    normalizeQuery()
    (context as MainActivity).openTrackUrl(source!!)
}
