/*
 * Resolves and normalizes the adapter's source and opens it unchanged in a search tab at the first
 * stored tab position; a null source stops it early.
 */
package app.tracklist

import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TrackListAdapter.openTrackInApp() {
    resolvePlaylistSource()
    if (source == null) return
    normalizeSource()
    // The tab opens on the main thread, and context must be a MainActivity or the cast throws.
    withContext(Dispatchers.Main) { MainActivity.openSearchTab(context as MainActivity, source!!, AppHolder.getInstance().tabPositions[0], 0L) }
}
