package app.tracklist

import com.cydaria.MainActivity

class OpenArtistCoroutine(private val adapter: TrackListAdapter) {
    suspend fun invokeSuspend() {
        // If translateQuery leaves source null, nothing opens.
        TrackListAdapter.translateQuery(adapter)
        if (adapter.source == null) return
        TrackListAdapter.normalizeQuery(adapter)
        val context = adapter.context
        // Throws if the adapter's context is not a MainActivity.
        val activity = context as MainActivity
        activity.openSearchResults(adapter.source!!)
    }
}
