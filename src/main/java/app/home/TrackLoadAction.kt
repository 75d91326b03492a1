/*
 * Starts loading one playlist track for a TrackListFragment when invoked as a no-argument
 * function, choosing a coroutine from the mode and from the track's url prefix, status and flags.
 * Every job is launched on Dispatchers.IO in the fragment's view lifecycle scope, so it is
 * cancelled when the fragment's view is destroyed. A track that matches none of the cases starts
 * nothing.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import app.youtube.PlaylistTrack
import app.util2.TrackLoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrackLoadAction(
    private val track: PlaylistTrack,
    private val fragment: TrackListFragment,
    private val position: Int,
    private val mode: Int
) : () -> Unit {
    /**
     * Implementing invoke lets an instance be passed wherever a () -> Unit callback is expected.
     */
    override fun invoke() = load()

    private fun load() {
        when (mode) {
            0 -> {
                val raw = track.url
                val isBlocked = raw.startsWith("hearthis_path://", ignoreCase = false)

                if (isBlocked ||
                    track.status == 90 ||
                    track.isDownloaded ||
                    track.status == 70 ||
                    track.url.startsWith("POD_")
                ) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { progressCollector(position, fragment, track) }
                } else if (track.url.startsWith("jamendo_path://") || track.isJamendo) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        TrackLoadUtils.loadTrack(
                            fragment.activity!!,
                            fragment.viewLifecycleOwner.lifecycleScope,
                            track,
                            TrackProgressUpdate(position, fragment, track)
                        )
                    }
                }
            }
            else -> {
            val rawUrl = track.url
            val b2 = rawUrl != null && rawUrl.startsWith("hearthis_path://")

                // The tests are the same as in mode 0, with null checks on the url added; the
                // isJamendo flag is not consulted here.
                if (b2 ||
                    (track.url != null && track.url.startsWith("POD_")) ||
                    track.status == 70 ||
                    track.status == 90 ||
                    track.isDownloaded
                ) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { trackDialogCoroutine(position, fragment, track) }
                } else if (rawUrl != null && rawUrl.startsWith("jamendo_path://")) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { trackSwitchCoroutine(position, fragment, track) }
                }
            }
        }
    }
}
