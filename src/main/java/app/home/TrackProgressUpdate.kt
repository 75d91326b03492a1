/*
 * Turns a progress value into the track's state and progress fields, then asks the fragment's
 * adapter to redraw only the row at position.
 */
package app.home

import app.youtube.PlaylistTrack

internal class TrackProgressUpdate(
    private val position: Int,
    private val fragment: TrackListFragment,
    private val item: PlaylistTrack,
) {

    suspend operator fun invoke(progress: Float) {
        // For example, 42.5 stores state 3 with progress 42.5, while 100 sets state 2 and keeps
        // the last progress value.
        if (progress < 100f) {
            // Still downloading
            item.state = 3
            item.progress = progress
        } else {
            // Download finished
            item.state = 2
        }
        fragment.adapter!!.notifyItemChanged(position)
    }
}
