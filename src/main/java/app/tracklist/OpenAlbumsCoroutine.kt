package app.tracklist

import com.cydaria.MainActivity

class OpenAlbumsCoroutine(private val adapter: TrackListAdapter) {
    suspend fun invokeSuspend() {
        TrackListAdapter.translateQuery(adapter)
        // Returns silently when translateQuery leaves source null.
        if (adapter.source == null) return
        TrackListAdapter.normalizeQuery(adapter)
        // Appended after normalizing, so "abc" is searched as "abc albums".
        adapter.source = adapter.source + " albums"
        val context = adapter.context
        val activity = context as MainActivity
        activity.openSearchResults(adapter.source!!)
    }
}
