/*
 * Starts a download of the player's current track by converting it with toListTrack, tying the
 * work to the fragment's view lifecycle scope and forwarding progress values to its download icon.
 */
package app.player.coroutines

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.cydaria.gui.mediabrowser.PlayerFragment
import app.download.DownloadUtil
import app.track.TrackEntry

suspend fun LifecycleCollectWithContext(fragment: PlayerFragment, activity: FragmentActivity, track: TrackEntry) {
    DownloadUtil.startDownload(
        lifecycleOwner = fragment.viewLifecycleOwner.lifecycleScope,
        context = activity,
        track = track.toListTrack(),
        progressCallback = { vol -> fragment.updateDownloadIcon(vol) }
    )
}
