/*
 * Bundles an int argument and a target object as a Runnable so the work can run later. run casts
 * target to the type its kind expects and passes arg along: as a string resource id for a toast,
 * as a visibility value, as a choice of scrobbler timer, as a window type when re-adding a
 * floating player, or as a plain argument to the other calls. If target does not match kind, the
 * cast throws.
 */
package app.ui

import android.view.View
import android.widget.Toast
import app.floating.ActionRunnable
import app.floating.FloatingPlayer
import app.floating.PlayerBridge
import app.helper.AppHelpers
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.cydaria.MainActivity
import com.cydaria.playback.PlayerService
import com.google.android.material.sidesheet.SideSheetBehavior
import time.TimeFormatter

// Runs one of several deferred actions on the target, chosen by kind
class DeferredAction(
    @JvmField val arg: Int,
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : Runnable {

    /**
     * Fixes kind to 8, so run sends arg to the bridge's ytPlayer.
     */
    constructor(hash: Int, target: PlayerBridge) : this(hash, 8, target)

    override fun run() {
        when (kind) {
            0 -> (target as TimeFormatter).update(arg)
            1 -> com.applovin.impl.adview.b_2.q(target as com.applovin.impl.adview.b_2, arg)
            2 -> com.applovin.impl.adview.q_2.d(target as com.applovin.impl.adview.q_2, arg)
            3 -> com.applovin.impl.sdk.i_2.b(target as com.applovin.impl.sdk.i_2.a_2, arg)
            4 -> MaxAdPlacer.a(target as MaxAdPlacer, arg)
            5 -> {
                val activity = target as MainActivity
                // arg is used as a string resource id, and the duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(activity, arg, 1).show()
            }
            6 -> {
                // A null view makes this a no-op.
                val view = target as View?
                view?.setVisibility(arg)
            }
            7 -> {
                val playerService = target as PlayerService
                // Acts only while a scrobbler exists. Args 0, 1 and 2 start a timer for the
                // current track with codes 0, 2 and 3. Any other arg does nothing.
                if (PlayerService.getScrobbler() != null) {
                    when (arg) {
                        0 -> if (PlayerService.getScrobbler() != null) AppHelpers.startTimer(playerService.currentTrackId, 0)
                        1 -> if (PlayerService.getScrobbler() != null) AppHelpers.startTimer(playerService.currentTrackId, 2)
                        2 -> if (PlayerService.getScrobbler() != null) AppHelpers.startTimer(playerService.currentTrackId, 3)
                    }
                }
            }
            8 -> {
                val playerBridge = target as PlayerBridge
                playerBridge.ytPlayer.dispatch(arg)
            }
            9 -> {
                val floatingPlayer = target as FloatingPlayer
                // Pausing is prevented before the view is detached. An ActionRunnable with code 4
                // is queued 500 ms later whether or not the removal below succeeds.
                floatingPlayer.webView!!.setPreventPausing(true)
                FloatingPlayer.mainHandler.postDelayed(
                    ActionRunnable(floatingPlayer, 4),
                    500L
                )
                // Only when the root view was removed does it set the window type to arg, take the
                // web view out of its container, reinflate, show the mini player and make the web
                // view visible again.
                if (floatingPlayer.removeFromWindow(floatingPlayer.rootView)) {
                    floatingPlayer.windowParams!!.type = arg
                    floatingPlayer.youtubeContainer!!.removeView(floatingPlayer.webView)
                    floatingPlayer.inflateView()
                    floatingPlayer.showMiniPlayer(false)
                    floatingPlayer.webView!!.setVisibility(View.VISIBLE)
                }
            }
            else -> {
                // Covers kind 10 and any other unlisted kind. The view is read through p.get(),
                // and if that gives null nothing happens.
                val behavior = target as SideSheetBehavior<*>
                val view = behavior.p.get() as View?
                if (view != null) {
                    behavior.A(view, false, arg)
                }
            }
        }
    }
}
