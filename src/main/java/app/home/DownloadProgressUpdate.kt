/*
 * Maps one download progress value onto a single playlist track's state and progress, then asks
 * the fragment's adapter to redraw just that track's row.
 */
package app.home

import app.youtube.PlaylistTrack

internal class DownloadProgressUpdate(
    private val position: Int,
    private val fragment: TrackListFragment,
    private val item: PlaylistTrack,
) {

    suspend operator fun invoke(progress: Float) {
        // Any value below 100 (even 99.9 or a negative) counts as running; 100 or more marks the
        // track finished and leaves its last progress as it was.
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
