/*
 * Starts a track download in the fragment's view lifecycle scope and sends each progress value
 * back to the row at the given position, either through the fragment or by updating the track and
 * refreshing that row itself.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import app.util.TrackDownloader
import app.youtube.PlaylistTrack

suspend fun downloadTrack(position: Int, fragment: TrackListFragment, track: PlaylistTrack) {
    val scope = fragment.viewLifecycleOwner.lifecycleScope
    // The fragment must be attached; the !! throws if it has no activity.
    val activity = fragment.activity!!
    TrackDownloader.download(activity, scope, track) { progress ->
        fragment.updateDownloadProgress(position, track, progress)
    }
}

suspend fun downloadTrackShowingProgress(position: Int, fragment: TrackListFragment, track: PlaylistTrack) {
    val scope = fragment.viewLifecycleOwner.lifecycleScope
    val activity = fragment.activity!!
    TrackDownloader.download(activity, scope, track) { progress ->
        if (progress < 100.0f) {
            track.state = 3
            track.progress = progress
        } else {
            track.state = 2
        }
        fragment.recyclerAdapter!!.notifyItemChanged(position)
    }
}
