/*
 * Starts collecting one track's download progress in the fragment's view lifecycle scope and feeds
 * each value to a DownloadProgressUpdate for the same row position.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import app.youtube.PlaylistTrack
import app.util2.ProgressFlows

internal class ProgressCollector(
    private val position: Int,
    private val fragment: TrackListFragment,
    private val item: PlaylistTrack,
) {

    suspend fun run() {
        // viewLifecycleOwner and activity!! both throw if the fragment has no view or no activity,
        // so this call needs a started, attached fragment.
        val scope = fragment.viewLifecycleOwner.lifecycleScope
        val activity = fragment.activity!!
        ProgressFlows.collect(
            component = activity,
            scope = scope,
            item = item,
            update = DownloadProgressUpdate(position, fragment, item)
        )
    }
}
