/*
 * Downloads a track in the fragment's view-lifecycle scope. Each progress callback is copied into
 * the track's state and progress fields, and the track's row is redrawn.
 */
package app.tracklist

import androidx.lifecycle.lifecycleScope
import app.download.DownloadUtil
import app.youtube.Track

internal suspend fun HomeFragment.trackDownloadProgress(
    track: Track,
    trackAdapter: HomeFragment.TrackAdapter,
    holder: HomeFragment.TrackViewHolder
) {
    DownloadUtil.download(
        viewLifecycleOwner.lifecycleScope,
        activity!!,
        track
    ) { progress ->
        if (progress < 100f) {
            // Below 100, the track gets state 3 and the latest value; 100 or more sets state 2 and
            // leaves progress as it was.
            track.state = 3
            track.progress = progress
        } else {
            track.state = 2
        }
        // The holder's position is read inside the callback, so the row it currently shows is the
        // one refreshed.
        trackAdapter.notifyItemChanged(holder.absoluteAdapterPosition)
    }
}
