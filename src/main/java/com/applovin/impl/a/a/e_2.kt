/*
 * Runs one deferred step of a track-art swap: tag 2, set by the secondary constructor, animates
 * the target view swapping in the source view, hides the overlay, and hides the equalizer bars
 * when the row's track is the one now playing.
 */
package com.applovin.impl.a.a

import android.view.View
import app.http2.HttpUtils
import app.model.TrackArtInfo
import app.util.AppHelpers
import com.cydaria.components.EqualizerView

/**
 * Runnable that runs one of several handlers, chosen by [a], on the stored objects.
 */
class e_2(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val f: Any?,
    @JvmField val a: Int
) : Runnable {

    /**
     * The arguments are reordered into the positional fields, so run reads the target from d, the
     * source from b and the overlay from c.
     */
    constructor(
        targetView: View,
        sourceView: View,
        overlayView: View,
        trackViewItem: TrackArtInfo,
        eq: EqualizerView
    ) : this(sourceView, overlayView, targetView, trackViewItem, eq, 2)

    override fun run() {
        when (a) {
            // (Tags 0 and 1 were AppLovin's own layout and mediation lambdas, which run inside that SDK.)
            else -> {
                val targetView = d as View
                val sourceView = b as View
                val overlayView = c as View
                val trackViewItem = e as TrackArtInfo
                val eq = f as EqualizerView
                with(AppHelpers) { targetView.animateSwap(sourceView) }
                overlayView.visibility = 4
                val trackId = trackViewItem.id
                val service = HttpUtils.player
                val current = service?.currentTrack
                // With no player or no current track the playing id is -1, so the bars stay
                // visible unless the row's id is also -1.
                val playingId = if (service != null && current != null) current.id else -1L
                if (trackId == playingId) {
                    eq.collapseBars()
                    eq.visibility = 4
                }
            }
        }
    }
}
