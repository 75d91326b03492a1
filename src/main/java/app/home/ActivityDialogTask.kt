package app.home

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.util2.ItemType
import app.youtube.PlaylistTrack

/**
 * Runs the download dialog for [track] through [ItemType], bound to the
 * lifecycle scope of the owner's view.
 */
internal suspend fun activityDialogTask(
    owner: SlidingSplashHost,
    activity: FragmentActivity,
    track: PlaylistTrack,
    callback: DownloadTrackAdapter,
    dialog: DownloadTrackViewHolder
) {
    // The dialog is built before runForTrack is called, and the scope it gets is cancelled when
    // the owner's view lifecycle ends.
    ItemType.runForTrack(
        activity,
        owner.viewLifecycleOwner.lifecycleScope,
        track,
        showDownloadDialog(track, callback, dialog)
    )
}
