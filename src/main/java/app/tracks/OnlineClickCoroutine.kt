package app.tracks

import android.view.View
import filters.FileKind
import filters.ListOrigin
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.Playlist

/**
 * Sets and applies the all-YouTube filter, then focuses the online chip. It runs on Main because
 * it touches views.
 */
suspend fun onlineClickCoroutine(
    fragment: TrackListFragment,
    online: View,
    offline: View
) = withContext(Dispatchers.Main) {
    fragment.currentFilter = Playlist(FileType = FileKind.ALL_YOUTUBE.toString(), ListOrigin = ListOrigin.ALL_YOUTUBE.toString())
    fragment.applyFilter(fragment.currentFilter)

    online.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
    offline.setBackgroundResource(R.drawable.shape_chip_drawable)
}
