/*
 * Marks a playlist row as checked and updates that row's views on the main thread.
 * equalizerStateCoroutine reads the playing track id from PlayerBridge in the caller's context. It
 * then hands the id to markPlayed inside withContext(Dispatchers.Main), so every view change runs
 * on the main thread. markPlayed records the row's track id in the adapter's checkedIds, which
 * onBindViewHolder reads on later binds, and posts a LibraryRefreshEvent.
 */
package app.equalizer

import android.view.View
import app.model.TrackArt
import app.playback.PlayerBridge
import com.cydaria.components.EqualizerView
import app.events.LibraryRefreshEvent
import app.util.AppHelpers.Companion.animateSwap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Coroutine: Mark the item as checked and update its views on the main thread
 */
suspend fun equalizerStateCoroutine(
    position: Int,
    adapter: PlaylistItemsAdapter,
    rootView: View,
    coverView: View,
    checkedIcon: View,
    viewHolder: PlaylistItemsAdapter.ItemViewHolder,
    item: TrackArt,
    equalizerView: EqualizerView
) {
    val trackId = PlayerBridge.currentService?.currentTrack?.id ?: -1L

    withContext(Dispatchers.Main) {
        markPlayed(
            position, adapter, rootView, coverView, checkedIcon, viewHolder, item, trackId, equalizerView
        )
    }
}

private fun markPlayed(
    position: Int,
    adapter: PlaylistItemsAdapter,
    rootView: View,
    coverView: View,
    checkedIcon: View,
    viewHolder: PlaylistItemsAdapter.ItemViewHolder,
    item: TrackArt,
    trackId: Long,
    equalizerView: EqualizerView,
) {
    // With a position of -1 nothing is recorded, no views change and no refresh event is posted.
    if (position != -1) {
        val checkedTrackId = adapter.items[position].id
        adapter.checkedIds.add(checkedTrackId)

        rootView.animateSwap(coverView)
        checkedIcon.visibility = View.INVISIBLE
        viewHolder.dragHandle.visibility = View.INVISIBLE

        val currentId = trackId
        // The equalizer is stopped only on the row of the current track. With no service or no
        // current track the id is -1.
        if (item.id == currentId) {
            equalizerView.collapseBars()
            equalizerView.visibility = View.INVISIBLE
        }
        val refreshEvent = LibraryRefreshEvent()
        EventBus.getDefault().post(refreshEvent)
    }
}
