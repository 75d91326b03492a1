package com.applovin.impl.a.a

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import anim.ViewAnimations
import items.TrackViewItem
import player.Players
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.mediation.g_2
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
     * Arguments are stored out of order: sourceView in b, overlayView in c, targetView in d. run()
     * reads them back by those slots under tag 2.
     */
    constructor(
        targetView: View,
        sourceView: View,
        overlayView: View,
        trackViewItem: TrackViewItem,
        eq: EqualizerView
    ) : this(sourceView, overlayView, targetView, trackViewItem, eq, 2)

    override fun run() {
        when (a) {
            0 -> a_2.f(
                b as a_2, c as FrameLayout, d as View, e as ViewTreeObserver,
                f as ViewTreeObserver.OnGlobalLayoutListener
            )
            1 -> MediationServiceImpl.c(
                b as MediationServiceImpl, c as com.applovin.impl.mediation.b.c_2,
                d as g_2, e as Activity, f as com.applovin.impl.mediation.ads.a_2.a_3
            )
            else -> {
                val targetView = d as View
                val sourceView = b as View
                val overlayView = c as View
                val trackViewItem = e as TrackViewItem
                val eq = f as EqualizerView
                ViewAnimations.swap(targetView, sourceView)
                // Visibility 4 (INVISIBLE) hides the overlay while keeping its layout space.
                overlayView.visibility = 4
                val trackId = trackViewItem.trackId
                val service = Players.service
                val current = service?.currentTrack
                // With no service or no current track, playingId is -1. The equalizer is then
                // stopped and hidden only if trackId is also -1.
                val playingId = if (service != null && current != null) current.id else -1L
                if (trackId == playingId) {
                    eq.stopAnimation()
                    eq.visibility = 4
                }
            }
        }
    }
}
