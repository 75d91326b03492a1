/*
 * Resolves and normalizes the adapter's source, prefixes it with a soundcloud scheme and opens a
 * search tab at the first stored tab position; a null source stops it early.
 */
package app.tracklist

import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TrackListAdapter.openSoundCloud() {
    resolvePlaylistSource()
    if (source == null) return
    normalizeSource()
    source = "soundcloud://$source"
    withContext(Dispatchers.Main) { MainActivity.openSearchTab(context as MainActivity, source!!, AppHolder.getInstance().tabPositions[0], 0L) }
}
