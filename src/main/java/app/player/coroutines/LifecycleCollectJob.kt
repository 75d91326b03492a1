package app.player.coroutines

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.cydaria.gui.mediabrowser.PlayerFragment
import app.download.DownloadUtil
import media.Track

suspend fun LifecycleCollectJob(fragment: PlayerFragment, activity: FragmentActivity, track: Track) {
    // Uses the view's lifecycle scope, which is cancelled when the fragment's view is destroyed.
    DownloadUtil.downloadInBackground(
        fragment.viewLifecycleOwner.lifecycleScope,
        activity,
        track
    ) { volume -> fragment.updateDownloadIcon(volume) }
}
