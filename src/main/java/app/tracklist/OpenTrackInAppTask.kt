package app.tracklist

import app.ui.handlers.AppHolder
import com.cydaria.MainActivity

internal suspend fun TrackListAdapter.openTrackInApp() {
    translateQuery()
    // Checked after translateQuery, so its result decides whether any search happens.
    if (source == null) return
    normalizeQuery()
    (context as MainActivity).searchByKeyword(source!!, AppHolder.instance.searchModes[0])
}
