/*
 * Drives a lock-screen slider that, on release, unlocks, toggles play/pause or skips to the next
 * track, depending on where the finger was. onTouch reads each gesture in order: ACTION_DOWN
 * clears state and hides the labels, ACTION_MOVE moves the slider and works out which horizontal
 * zone the finger is in, and ACTION_UP acts on that zone and resets the view. The three zone flags
 * carry state from the move events to the release. Playback commands go through
 * PlayerBridge.currentService inside the activity's lifecycleScope.
 */
package app.ui.handlers

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.playback.PlayerBridge
import app.ui.DialogHelper
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import freemusic.player.R
import kotlinx.coroutines.launch

class LockScreenTouchListener(
    private val sliderView: ImageView,
    private val unlockLayout: RelativeLayout,
    private val activity: MainActivity,
    private val slideLabel: TextView,
    private val actionLabel: TextView,
    private val hintLabel: TextView,
    private val screenWidth: Int
) : View.OnTouchListener {

    /**
     * Set while the last ACTION_MOVE position lay in the matching zone; ACTION_UP reads them to
     * pick the action, and ACTION_DOWN clears all three so each drag starts with none selected.
     */
    private var inNextZone = false
    private var inPlayZone = false
    private var inUnlockZone = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val params = sliderView.layoutParams as RelativeLayout.LayoutParams
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                inNextZone = false
                inPlayZone = false
                inUnlockZone = false
                slideLabel.visibility = View.INVISIBLE
                actionLabel.visibility = View.INVISIBLE
                hintLabel.visibility = View.INVISIBLE
            }

            MotionEvent.ACTION_MOVE -> {
                // With screenWidth 1000, rawX above 600 is unlock, 401 to 600 is next, 201 to 400
                // is play/pause, and 200 or less is no zone.
                val rawX = event.rawX.toInt()
                // Zones from the right edge: unlock (last 40%), next (40-60%), play/pause (60-80%)
                val wasInUnlockZone = inUnlockZone
                // Each flag is compared with its previous value, so the colour change, label
                // switch and vibration run once on entering a zone, not on every move event.
                inUnlockZone = rawX.toDouble() > screenWidth.toDouble() - screenWidth.toDouble() * 0.4
                if (inUnlockZone && !wasInUnlockZone) {
                    actionLabel.visibility = View.INVISIBLE
                    slideLabel.visibility = View.VISIBLE
                    unlockLayout.setBackgroundColor(activity.resources.getColor(R.color.unlockBackgroundActive))
                }

                val wasInNextZone = inNextZone
                // The bounds are half-open, so a position falls in at most one zone: with width
                // 1000, rawX 600 is next and 601 is unlock.
                inNextZone =
                    rawX.toDouble() > screenWidth.toDouble() - screenWidth.toDouble() * 0.6 && rawX.toDouble() <= screenWidth.toDouble() - screenWidth.toDouble() * 0.4
                if (inNextZone && !wasInNextZone) {
                    slideLabel.visibility = View.INVISIBLE
                    actionLabel.visibility = View.VISIBLE
                    actionLabel.setText(R.string.next)
                    DialogHelper.vibrate(activity)
                    unlockLayout.setBackgroundColor(activity.resources.getColor(R.color.unlockBackgroundNext))
                }

                val wasInPlayZone = inPlayZone
                inPlayZone =
                    rawX.toDouble() > screenWidth.toDouble() - screenWidth.toDouble() * 0.8 && rawX.toDouble() <= screenWidth.toDouble() - screenWidth.toDouble() * 0.6
                if (inPlayZone && !wasInPlayZone) {
                    slideLabel.visibility = View.INVISIBLE
                    actionLabel.visibility = View.VISIBLE
                    val service = PlayerBridge.currentService
                    // The label shows what a release would do: pause if the player reports
                    // playing, otherwise play, including when there is no current service.
                    actionLabel.setText(if (service != null && service.mediaPlayer?.isPlayingMainThread() == true) R.string.pause else R.string.play)
                    DialogHelper.vibrate(activity)
                    unlockLayout.setBackgroundColor(activity.resources.getColor(R.color.unlockBackgroundNext))
                }
                // Left of the play zone nothing is selected, so the labels and the background go
                // back to neutral.
                if (!inPlayZone && !inNextZone && !inUnlockZone) {
                    slideLabel.visibility = View.INVISIBLE
                    actionLabel.visibility = View.INVISIBLE
                    unlockLayout.setBackgroundColor(activity.resources.getColor(R.color.unlockBackground))
                }

                // The slider follows the finger only while its full width still fits on screen;
                // beyond that it stays put, while the zones keep updating.
                if (rawX < screenWidth - sliderView.width) {
                    params.leftMargin = rawX
                    sliderView.layoutParams = params
                }
            }

            MotionEvent.ACTION_UP -> {
                unlockLayout.setBackgroundColor(activity.resources.getColor(R.color.unlockBackground))
                // One action at most runs per release, chosen from the zone of the last move
                // event.
                if (inUnlockZone) {
                    activity.exitFullscreen()
                } else if (inPlayZone) {
                    val service = PlayerBridge.currentService
                    // Pausing needs no network, so the Wi-Fi check below applies only when
                    // playback would start.
                    if (service != null && service.mediaPlayer?.isPlayingMainThread() == true) {
                        (activity).lifecycleScope.launch {
                            PlayerBridge.currentService?.playPause()
                        }
                    } else {
                        // In Wi-Fi-only mode playback is not started without a Wi-Fi connection
                        var wifiConnected = true
                        if (Options.wifiOnly) {
                            val wifiManager =
                                activity.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            val wifiInfo = if (wifiManager.isWifiEnabled) {
                                wifiManager.connectionInfo
                            } else {
                                null
                            }
                            // A networkId of -1 means the device is not associated with a Wi-Fi
                            // network; the unlock bar is then hidden and shown again after 3600 ms
                            // by a runnable posted on the main looper.
                            if (wifiInfo == null || wifiInfo.networkId == -1) {
                                wifiConnected = false
                                unlockLayout.visibility = View.INVISIBLE
                                DialogHelper.showWifiOnlyToast(activity)
                                val phoneLock = Handler(activity.mainLooper)
                                phoneLock.postDelayed(
                                    Runnable { unlockLayout.visibility = View.VISIBLE },
                                    3600
                                )
                            }
                        }
                        if (wifiConnected) {
                            activity.lifecycleScope.launch {
                                PlayerBridge.currentService?.playPause()
                            }
                        }
                    }
                } else if (inNextZone) {
                    activity.lifecycleScope.launch {
                        PlayerBridge.currentService?.next(false, true)
                    }
                }

                // Every release, whatever action ran, puts the slider back at a 20 px left margin
                // and shows the hint again.
                params.leftMargin = 20
                sliderView.layoutParams = params
                slideLabel.visibility = View.INVISIBLE
                actionLabel.visibility = View.INVISIBLE
                hintLabel.visibility = View.VISIBLE
            }
        }
        // Returning true consumes every event, so the MOVE and UP events of the gesture keep
        // coming to this listener.
        return true
    }
}
