/*
 * Selects the all-YouTube filter for a tracks tab, loads tracks with it and restyles both filter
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

suspend fun onlineClickCoroutine(
    fragment: TracksTabFragment,
    online: View,
    offline: View
) = withContext(Dispatchers.Main) {
    fragment.filter = Playlist(name = PlaylistType.ALL_YOUTUBE.toString(), type = PlaylistOwner.ALL_YOUTUBE.toString())
    fragment.loadTracks(fragment.filter)

    online.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
    offline.setBackgroundResource(R.drawable.shape_chip_drawable)
}
