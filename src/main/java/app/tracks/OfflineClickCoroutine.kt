package app.tracks

import android.view.View
import filters.FileKind
import filters.ListOrigin
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.Playlist

/**
 * Sets and applies the all-offline filter, then focuses the offline chip and unfocuses online. It
 * runs on Main because it touches views.
 */
suspend fun offlineClickCoroutine(
    fragment: TrackListFragment,
    offline: View,
    online: View
) = withContext(Dispatchers.Main) {
    fragment.currentFilter = Playlist(FileType = FileKind.ALL_OFFLINE.toString(), ListOrigin = ListOrigin.ALL_OFFLINE.toString())
    fragment.applyFilter(fragment.currentFilter)

    offline.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
    online.setBackgroundResource(R.drawable.shape_chip_drawable)
}
