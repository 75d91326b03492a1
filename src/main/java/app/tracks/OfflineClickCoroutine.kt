/*
 * Selects the all-offline filter for a tracks tab, loads tracks with it and restyles both filter
 * chips, all on the main thread.
 */
package app.tracks

import android.view.View
import app.playlist.PlaylistType
import app.playlist.PlaylistOwner
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.Playlist

suspend fun offlineClickCoroutine(
    fragment: TracksTabFragment,
    offline: View,
    online: View
) = withContext(Dispatchers.Main) {
    fragment.filter = Playlist(name = PlaylistType.ALL_OFFLINE.toString(), type = PlaylistOwner.ALL_OFFLINE.toString())
    fragment.loadTracks(fragment.filter)

    offline.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
    online.setBackgroundResource(R.drawable.shape_chip_drawable)
}
