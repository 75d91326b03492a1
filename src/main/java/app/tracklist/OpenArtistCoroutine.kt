/*
 * Resolves and normalizes the adapter's source, returns early when none is found, then opens a
 * search tab for that source on the main thread, where the UI call must run.
 */
package app.tracklist

import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenArtistCoroutine(private val adapter: TrackListAdapter) {
    suspend fun invokeSuspend() {
        adapter.resolvePlaylistSource()
        if (adapter.source == null) return
        adapter.normalizeSource()
        val context = adapter.context
        val activity = context as MainActivity
        withContext(Dispatchers.Main) { MainActivity.openSearchTab(activity, adapter.source!!, AppHolder.getInstance().tabPositions[0], 0L) }
    }
}
