/*
 * Resolves and normalizes the adapter's source, stops when none is found, then writes the source
 * back with a fixed suffix appended and opens a search tab for it on the main thread.
 */
package app.tracklist

import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenPlaylistCoroutine(private val adapter: TrackListAdapter) {
    suspend fun invokeSuspend() {
        adapter.resolvePlaylistSource()
        if (adapter.source == null) return
        adapter.normalizeSource()
        adapter.source = adapter.source + "f9fd3f"
        val context = adapter.context
        val activity = context as MainActivity
        withContext(Dispatchers.Main) { MainActivity.openSearchTab(activity, adapter.source, AppHolder.getInstance().tabPositions[0], 0L) }
    }
}
