/*
 * Updates a track row's selection state from a background thread, then sends the view changes back
 * to the main looper. Mode 0 adds the row's id to adapter.selectedIds; mode 1 removes it and posts
 * an EqualizerUpdateRunnable carrying the current track id. Both modes then post a
 * GenreChangedEvent on the default EventBus, and any other mode does nothing.
 */
package app.tracks

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.model.TrackArtInfo
import com.cydaria.components.EqualizerView
import app.events.GenreChangedEvent
import app.http2.HttpUtils
import org.greenrobot.eventbus.EventBus

/**
 * The fields are typed Any and cast inside run, so wrong argument types surface as a
 * ClassCastException only when the runnable executes.
 */
class TrackViewRunnable(
    val holder: Any,
    val adapter: Any,
    val primaryView: Any,
    val secondaryView: View,
    val indicatorView: Any,
    val trackItem: Any,
    val equalizer: Any,
    val mode: Int
) : Runnable {

    /**
     * Takes trackItem before indicatorView and fixes mode 1 (unmark); the primary constructor
     * takes them in the other order and leaves the mode to the caller.
     */
    constructor(holder: ChipViewHolder, adapter: TracksTabAdapter, primaryView: View, secondaryView: View, trackItem: TrackArtInfo, indicatorView: View, equalizer: EqualizerView) : this(holder, adapter, primaryView, secondaryView, indicatorView, trackItem, equalizer, 1)

    override fun run() {
        when (mode) {
            0 -> {
                // Marks the track as selected
                val holder = this.holder as ChipViewHolder
                val adapter = this.adapter as TracksTabAdapter
                val primaryView = this.primaryView as View
                val indicatorView = this.indicatorView as View
                val trackItem = this.trackItem as TrackArtInfo
                val equalizer = this.equalizer as EqualizerView
                val position = holder.adapterPosition
                // The row may have been recycled, or the list shortened, between the click and
                // this run; -1 or an out-of-range position skips the whole update, including the
                // event.
                if (position != -1 && adapter.items.size > position) {
                    adapter.selectedIds.add(adapter.items[position].id)
                    // View work is posted to the main looper because this code runs on an executor
                    // thread.
                    Handler(Looper.getMainLooper()).post(com.applovin.impl.a.a.e_2(primaryView, secondaryView, indicatorView, trackItem, equalizer))
                    val event = GenreChangedEvent()
                    EventBus.getDefault().post(event)
                }
            }
            1 -> {
                // Unmarks the track and shows the playing indicator again if it is the current one
                val holder = this.holder as ChipViewHolder
                val adapter = this.adapter as TracksTabAdapter
                val primaryView = this.primaryView as View
                val trackItem = this.trackItem as TrackArtInfo
                val indicatorView = this.indicatorView as View
                val equalizer = this.equalizer as EqualizerView
                val position = holder.adapterPosition
                if (position != -1 && adapter.items.size > position) {
                    // The size check covers an item list that shrank since the click.
                    adapter.selectedIds.remove(adapter.items[position].id)
                    val player = HttpUtils.player
                    // With no player the id is -1, which EqualizerUpdateRunnable compares with the
                    // item's id, so the equalizer stays hidden for any normal id.
                    val currentTrackId = player?.currentTrackId ?: -1L
                    Handler(Looper.getMainLooper()).post(EqualizerUpdateRunnable(primaryView, secondaryView, trackItem, currentTrackId, indicatorView, equalizer))
                    val event = GenreChangedEvent()
                    // The event is posted once the main-thread work is queued, not once it has
                    // run, so subscribers may see the event before the views change.
                    EventBus.getDefault().post(event)
                }
            }
            // (The AppLovin mediation lambda merged in here is that SDK's own and runs inside it.)
        }
    }
}
