/*
 * Turns a horizontal drag of a handle into one of three player actions. Each move maps the
 * finger's raw x to at most one zone flag, updates labels, background and vibration on entering a
 * zone, and slides the handle. The up event runs the action of whichever flag the last move left
 * set, then resets the handle. Down clears all flags, so a tap without movement triggers nothing.
 * The player is reached through HttpUtils.player, and play or next run in the activity's
 * lifecycleScope.
 */
package app.ui2

import android.net.wifi.WifiManager
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.http2.HttpUtils
import app.player.DialogUtils
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import freemusic.player.R
import kotlinx.coroutines.launch

/**
 * screenWidth is the width every zone boundary is computed from, and it is compared with
 * event.rawX, which is in screen coordinates.
 */
class SlideUnlockListener(
    private val handleView: ImageView,
    private val rootLayout: RelativeLayout,
    private val activity: MainActivity,
    private val primaryLabel: TextView,
    private val secondaryLabel: TextView,
    private val doneIcon: TextView,
    private val screenWidth: Int
) : View.OnTouchListener {

    /**
     * These flags persist across the events of one gesture; the zone ranges do not overlap, so
     * after any move at most one is true.
     */
    private var pipZoneActive: Boolean = false
    private var nextZoneActive: Boolean = false
    private var playZoneActive: Boolean = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val layoutParams = handleView.layoutParams as RelativeLayout.LayoutParams

        when (event.action) {
            // A new gesture starts with both labels and the done icon hidden and no zone chosen.
            MotionEvent.ACTION_DOWN -> {
                primaryLabel.visibility = View.INVISIBLE
                secondaryLabel.visibility = View.INVISIBLE
                doneIcon.visibility = View.INVISIBLE
                pipZoneActive = false
                nextZoneActive = false
                playZoneActive = false
            }

            MotionEvent.ACTION_MOVE -> {
                // Zones from the right edge: over 60% of the width is pip, 40-60% next, 20-40% play/pause
                val x = event.rawX.toInt()
                // Worked case, screenWidth 1000: pip needs x > 600, next 400 < x ≤ 600, play 200 <
                // x ≤ 400, and x ≤ 200 selects nothing. Each was/now pair fires its effects only
                // on entering a zone, so vibration happens once per entry rather than on every
                // move.
                val wasPipActive = pipZoneActive
                pipZoneActive = x.toDouble() > screenWidth - screenWidth * 0.4
                if (pipZoneActive && wasPipActive != pipZoneActive) {
                    secondaryLabel.visibility = View.INVISIBLE
                    primaryLabel.visibility = View.VISIBLE
                    rootLayout.setBackgroundColor(activity.resources.getColor(R.color.unlockBackgroundActive))
                }

                val wasNextActive = nextZoneActive
                nextZoneActive = x.toDouble() > screenWidth - screenWidth * 0.6 && x.toDouble() <= screenWidth - screenWidth * 0.4
                if (nextZoneActive && wasNextActive != nextZoneActive) {
                    primaryLabel.visibility = View.INVISIBLE
                    secondaryLabel.visibility = View.VISIBLE
                    secondaryLabel.setText(R.string.next)
                    DialogUtils.vibrate(activity)
                    rootLayout.setBackgroundColor(activity.resources.getColor(R.color.unlockBackgroundNext))
                }

                val wasPlayingActive = playZoneActive
                playZoneActive = x.toDouble() > screenWidth - screenWidth * 0.8 && x.toDouble() <= screenWidth - screenWidth * 0.6
                if (playZoneActive && wasPlayingActive != playZoneActive) {
                    primaryLabel.visibility = View.INVISIBLE
                    secondaryLabel.visibility = View.VISIBLE
                    val player = HttpUtils.player
                    // The label names what a release would do: pause while playing, play
                    // otherwise, including when no player exists.
                    secondaryLabel.setText(if (player != null && player.isPlayingNow()) R.string.pause else R.string.play)
                    DialogUtils.vibrate(activity)
                    rootLayout.setBackgroundColor(activity.resources.getColor(R.color.unlockBackgroundNext))
                }

                // Leaving every zone, for example dragging back to x ≤ 200, restores the idle
                // look.
                if (!playZoneActive && !nextZoneActive && !pipZoneActive) {
                    primaryLabel.visibility = View.INVISIBLE
                    secondaryLabel.visibility = View.INVISIBLE
                    rootLayout.setBackgroundColor(activity.resources.getColor(R.color.unlockBackground))
                }

                // The handle follows x only while its full width still fits on screen; past that
                // it stays at its last margin.
                if (x < screenWidth - handleView.width) {
                    layoutParams.leftMargin = x
                    handleView.layoutParams = layoutParams
                }
            }

            MotionEvent.ACTION_UP -> {
                rootLayout.setBackgroundColor(activity.resources.getColor(R.color.unlockBackground))
                // Release acts on the zone set by the last move, so dragging back out of a zone
                // before lifting cancels it; pip additionally needs Options.pip, and without it
                // the release only resets.
                if (pipZoneActive) {
                    if (Options.pip) {
                        activity.isFullscreen = false
                        activity.exitFullscreen()
                        activity.updatePanelState()
                    }
                } else if (playZoneActive) {
                    val player = HttpUtils.player
                    var blockedByWifiOnly = false
                    // The wifi check applies only when starting playback with wifiOnly set;
                    // pausing a playing player is never blocked.
                    if ((player == null || !player.isPlayingNow()) && Options.wifiOnly) {
                        val wifiManager = activity.getSystemService("wifi") as WifiManager
                        val wifiInfo = if (wifiManager.isWifiEnabled) wifiManager.getConnectionInfo() else null
                        // Wifi disabled, no connection info, or network id -1 counts as not
                        // connected: the slider hides, a toast shows, it reappears after 3600 ms
                        // on the main looper, and no toggle is sent.
                        if (wifiInfo == null || wifiInfo.getNetworkId() == -1) {
                            rootLayout.setVisibility(View.INVISIBLE)
                            DialogUtils.showLongToast(R.string.disable_wifi_only_prompt, activity)
                            Handler(activity.getMainLooper()).postDelayed(
                                { rootLayout.setVisibility(View.VISIBLE) },
                                3600
                            )
                            blockedByWifiOnly = true
                        }
                    }

                    if (!blockedByWifiOnly) {
                        // The player is read again inside the coroutine, so a player that became
                        // null meanwhile makes this do nothing.
                        activity.lifecycleScope.launch {
                            HttpUtils.player?.togglePlayPause()
                        }
                    }
                } else if (nextZoneActive) {
                    activity.lifecycleScope.launch {
                        HttpUtils.player?.playNext()
                    }
                }

                // Every release, whether it acted or not, snaps the handle back to margin 20 and
                // leaves only the done icon visible.
                layoutParams.leftMargin = 20
                handleView.layoutParams = layoutParams
                primaryLabel.visibility = View.INVISIBLE
                secondaryLabel.visibility = View.INVISIBLE
                doneIcon.visibility = View.VISIBLE
            }
        }

        // Returning true consumes the down event, so this view keeps receiving the move and up
        // events of the same gesture.
        return true
    }
}
