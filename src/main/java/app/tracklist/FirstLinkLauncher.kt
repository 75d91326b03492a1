/*
 * Resolves the adapter's playlist source and, only when one is found, normalizes it, appends a
 * fixed suffix and opens it in a search tab on the main thread.
 */
package app.tracklist

import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FirstLinkLauncher(private val adapter: TrackListAdapter) {

    suspend fun launch() {
        adapter.resolvePlaylistSource()
        if(adapter.source != null) {
            adapter.normalizeSource()
            adapter.source += "f93ffd"
            // adapter.context must be a MainActivity or the cast throws.
            withContext(Dispatchers.Main) { MainActivity.openSearchTab(adapter.context as MainActivity, adapter.source, AppHolder.getInstance().tabPositions[0], 0L) }
        }
    }

}
