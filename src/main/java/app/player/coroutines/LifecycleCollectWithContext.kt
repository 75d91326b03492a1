package app.player.coroutines

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.cydaria.gui.mediabrowser.PlayerFragment
import app.download.DownloadUtil
import media.Track

suspend fun LifecycleCollectWithContext(fragment: PlayerFragment, activity: FragmentActivity, track: Track) {
    // The view lifecycle scope is cancelled when the fragment's view is destroyed; each progress
    // value updates the download icon.
    DownloadUtil.downloadInBackgroundWithContext(
        coroutineScope = fragment.viewLifecycleOwner.lifecycleScope,
        context = activity,
        track = track,
        onProgressUpdate = { vol -> fragment.updateDownloadIcon(vol) }
    )
}
