/*
 * Inserts the track ids into the first selected playlist, then calls CollectIdsContinuation with
 * the activity on the main thread.
 */
package app.playback.tasks

import android.app.Activity
import app.http2.HttpUtils
import app.model.PlaylistIdHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FavoriteTracksTask(trackIds: Collection<Long>, selectedPlaylists: ArrayList<PlaylistIdHolder>, activity: Activity) {
    // Only the first selection is used, and an empty selection list throws.
    HttpUtils.requestSink.insertTracks(selectedPlaylists[0].playlistId, trackIds)
    withContext(Dispatchers.Main) { CollectIdsContinuation(activity) }
}
