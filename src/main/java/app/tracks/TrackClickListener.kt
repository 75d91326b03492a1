/*
 * Handles a click on a track row by moving the selection change off the main thread: it packs the
 * row's views and item into a TrackViewRunnable and submits it to ThreadPools.executor. Which
 * public constructor built the listener decides whether that runnable marks or unmarks the row.
 */
package app.tracks

import android.view.View
import app.model.TrackArtInfo
import app.util2.ThreadPools
import com.cydaria.components.EqualizerView

class TrackClickListener private constructor(
    val mode: Int,
    val holder: ChipViewHolder,
    val adapter: TracksTabAdapter,
    val primaryView: View,
    val secondaryView: View,
    val indicatorView: View,
    val trackItem: TrackArtInfo,
    val equalizer: EqualizerView
) : View.OnClickListener {

    /**
     * Taking indicatorView before trackItem selects mode 1, which submits the marking runnable
     * (TrackViewRunnable mode 0).
     */
    constructor(holder: ChipViewHolder, adapter: TracksTabAdapter, primaryView: View, secondaryView: View, indicatorView: View, trackItem: TrackArtInfo, equalizer: EqualizerView) : this(1, holder, adapter, primaryView, secondaryView, indicatorView, trackItem, equalizer)

    /**
     * Taking trackItem before indicatorView selects mode 0, which submits the unmarking runnable
     * (TrackViewRunnable mode 1); the two overloads differ only in this parameter order, and the
     * mode numbers here are the reverse of TrackViewRunnable's.
     */
    constructor(holder: ChipViewHolder, adapter: TracksTabAdapter, primaryView: View, secondaryView: View, trackItem: TrackArtInfo, indicatorView: View, equalizer: EqualizerView) : this(0, holder, adapter, primaryView, secondaryView, indicatorView, trackItem, equalizer)

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Removes the track from the selection
                ThreadPools.executor.execute(TrackViewRunnable(holder, adapter, primaryView, secondaryView, trackItem, indicatorView, equalizer))
            }
            else -> {
                // Adds the track to the selection
                ThreadPools.executor.execute(TrackViewRunnable(holder, adapter, primaryView, secondaryView, indicatorView, trackItem, equalizer, 0))
            }
        }
    }
}
