/*
 * Packages the download-dialog inputs into a Function0, so the launch is deferred until some
 * caller invokes it, and silently does nothing if the activity is gone by then.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import app.youtube.PlaylistTrack
import kotlinx.coroutines.launch

/**
 * Launches [activityDialogTask] when the owner's activity exists and is neither
 * finishing nor destroyed.
 */
internal class ActivityDialogAction(
    private val owner: SlidingSplashHost,
    private val track: PlaylistTrack,
    private val callback: DownloadTrackAdapter,
    private val dialog: DownloadTrackViewHolder
) : Function0<Unit> {

    override fun invoke() {
        val activity = owner.currentActivity()
        if (activity != null && !activity.isFinishing) {
            if (!activity.isDestroyed) {
                // The coroutine is bound to the view's lifecycle, so it is cancelled once the
                // fragment's view is destroyed.
                owner.viewLifecycleOwner.lifecycleScope.launch(ia.l0_2.c) {
                    activityDialogTask(owner, activity, track, callback, dialog)
                }
            }
        }
    }
}
