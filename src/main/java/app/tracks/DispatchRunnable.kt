package app.tracks

import app.seek.DoubleTapListener
import app.youtube.PlaylistBatchLoader
import app.youtube.YouTubeListLoader
import com.afollestad.materialdialogs.MaterialDialog
import freemusic.player.R
import java.util.concurrent.CountDownLatch

// Runs one of several deferred actions on the given target, chosen by action
// (Actions 1 and 2 served the app.floating player bridge, the other version, which is out of the
// build; the kept app.norlalio player does that work inline. The Firebase, ExoPlayer, Material,
// ironSource and Unity lambdas merged in here are those libraries' own and run inside them.)
class DispatchRunnable(private val param: Any, private val action: Int) : Runnable {

    override fun run() {
        // param must match the type each action casts to, or a ClassCastException is thrown. Any
        // unlisted value does nothing.
        when (action) {
            0 -> {
                val fragment = param as TracksTabFragment
                fragment.reloadTracks()
            }

            3 -> (param as DoubleTapListener).doubleTapping = false
            4 -> {
                val loader = param as YouTubeListLoader
                // Indeterminate progress (progress(true, 0)). The dialog is kept on the loader.
                loader.progressDialog =
                    MaterialDialog.Builder(loader.context).content(R.string.loading).progress(true, 0)
                        .show()
            }

            5 -> {
                val loader = param as PlaylistBatchLoader
                // Like action 4, but it cannot be cancelled by the user while importing.
                loader.progressDialog =
                    MaterialDialog.Builder(loader.context).content(R.string.importing).cancelable(false)
                        .progress(true, 0).show()
            }

            // Releases one count, so a thread waiting on the latch may continue.
            12 -> (param as CountDownLatch).countDown()
        }
    }
}
