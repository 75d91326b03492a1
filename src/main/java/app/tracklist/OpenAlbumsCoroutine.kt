/*
 * Resolves and normalizes the adapter's source, stops when none is found, appends " albums" and
 * opens a search tab for the result on the main thread.
 */
package app.tracklist

import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenAlbumsCoroutine(private val adapter: TrackListAdapter) {
    suspend fun invokeSuspend() {
        adapter.resolvePlaylistSource()
        if (adapter.source == null) return
        adapter.normalizeSource()
        adapter.source = adapter.source + " albums"
        val context = adapter.context
        // Throws unless adapter.context is a MainActivity.
        val activity = context as MainActivity
        withContext(Dispatchers.Main) { MainActivity.openSearchTab(activity, adapter.source!!, AppHolder.getInstance().tabPositions[0], 0L) }
    }
}
