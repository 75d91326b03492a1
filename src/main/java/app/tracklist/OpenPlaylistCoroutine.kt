package app.tracklist

import com.cydaria.MainActivity

class OpenPlaylistCoroutine(private val adapter: TrackListAdapter) {
    suspend fun invokeSuspend() {
        TrackListAdapter.translateQuery(adapter)
        // Returns silently when translateQuery leaves source null.
        if (adapter.source == null) return
        TrackListAdapter.normalizeQuery(adapter)
        // The suffix is appended after normalizing, so normalizeQuery never alters it.
        adapter.source = adapter.source + "f9fd3f"
        val context = adapter.context
        val activity = context as MainActivity
        activity.searchMusicVideo(adapter.source, true)
    }
}
