/*
 * Loads the tracks that match the adapter's source and shows them. When none match, it posts a
 * visibility update for the row and progress bar to the main handler.
 */
package app.tracklist

import android.view.View
import android.widget.ProgressBar
import app.playlist.db.AppDatabase
import app.util.RowVisibilityUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TrackListAdapter.loadTracksWithProgress(
    progress: ProgressBar,
    view: View
) {
    // Without a source, nothing is queried and the view and progress bar stay as they are.
    val sourceValue = source ?: return
    val dao = AppDatabase.database.trackDao()
    val tracks = dao.getTracksBySource(sourceValue)

    if (tracks.isEmpty()) {
        // The empty case goes through mainHandler and does not switch context, so this function
        // returns without waiting for the update.
        mainHandler.post(RowVisibilityUpdate(view, progress, 4))
    } else {
        withContext(Dispatchers.Main) {
            // toList hands the adapter its own copy of the result.
            setTracks(tracks.toList())
        }
    }
}
