/*
 * Drives the lock screen's slider handle. The handle follows the finger's raw X, and three zone
 * flags track which band of the screen width it is in. Entering a band updates the hint views and
 * background, and for two bands it also vibrates. Releasing the finger acts on the band last
 * entered: unlock, toggle pause (with a Wi-Fi check) or skip. Then the handle returns to its
 * start.
 */
package app.player.ui

import android.net.wifi.WifiManager
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.floating.FloatingPlayer
import app.http2.HttpUtils
import app.messaging.MessageSender
import app.player.DialogUtils
import app.util2.ThreadPools
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PlayerLockService
import com.cydaria.playback.PlayerService
import freemusic.player.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UnlockSwipeListener(
    val handle: ImageView,
    val lockService: PlayerLockService,
    val label: TextView?,
    val screenWidth: Int
) : View.OnTouchListener {

    /**
     * These flags persist across MOVE events, are cleared only on DOWN, and decide the action
     * taken on UP. At most one is true at a time, since their bands do not overlap.
     */
    var leftZoneActive = false
    var midZoneActive = false
    var rightZoneActive = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The player is read again on every event, so each check uses whatever player is current
        // at that moment.
        val params = (handle as View).layoutParams as RelativeLayout.LayoutParams
        val player = HttpUtils.player
        
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lockService.onSliderPressed()
                leftZoneActive = false
                midZoneActive = false
                rightZoneActive = false
                label?.visibility = View.INVISIBLE
            }
            
            MotionEvent.ACTION_UP -> {
                lockService.resetSliderHints()
                lockService.sliderBackground?.setBackgroundColor(lockService.getResources().getColor(R.color.unlockBackground))
                
                // return@unlock leaves only this block, so the margin and label reset after it
                // still runs when the Wi-Fi check aborts.
                run unlock@{
                    if (leftZoneActive) {
                        val controller = PlayerService.overlayController
                        if (controller != null) {
                            controller.lockedOut = false
                            controller.showOverKeyguard(false)
                            MessageSender.sendMessage(controller, 6, FloatingPlayer.mainHandler)
                        }
                        // This unlock path stops the lock service even when there is no overlay
                        // controller.
                        lockService.stopSelf()
                    } else if (rightZoneActive) {
                        // Check WiFi if needed
                        if (player != null && !player.isPlayingNow() && Options.wifiOnly) {
                            // This check is reached only when toggling would start playback and
                            // wifiOnly is set.
                            val wifiManager = lockService.service!!.getSystemService("wifi") as WifiManager
                            var connectedToWifi = false
                            
                            if (wifiManager.isWifiEnabled()) {
                                val connectionInfo = wifiManager.getConnectionInfo()
                                // A network ID of -1 means no network is joined, so Wi-Fi merely
                                // switched on does not count as connected.
                                if (connectionInfo != null && connectionInfo.getNetworkId() != -1) {
                                    connectedToWifi = true
                                }
                            }
                            
                            // Without Wi-Fi, the toggle is skipped. The user gets a toast, and a
                            // task with code 2 is posted 3.6 seconds later.
                            if (!connectedToWifi) {
                                lockService.sliderBackground?.visibility = View.INVISIBLE
                                val context = lockService.service!!
                                DialogUtils.showLongToast(R.string.disable_wifi_only_prompt, context)
                                lockService.handler.postDelayed(PlayerLockTask(lockService, 2), 3600L)
                                return@unlock
                            }
                        }
                        // Toggling runs on ThreadPools.dispatcher, off the touch thread.
                        GlobalScope.launch(ThreadPools.dispatcher) {
                            PlaybackStopCoroutine()
                        }
                    } else if (midZoneActive) {
                        GlobalScope.launch(ThreadPools.dispatcher) {
                            PlaybackPauseCoroutine()
                        }
                    }
                }
                
                // The handle snaps back to a 20 px left margin after every release, whichever
                // action ran.
                params.leftMargin = 20
                (handle as View).layoutParams = params
                label?.visibility = View.VISIBLE
            }
            
            MotionEvent.ACTION_MOVE -> {
                val x = event.rawX.toInt()
                // Bands are measured from the left edge in raw screen X. With a width of 1080 the
                // limits are 648, 432 and 216. So x = 700 sets leftZoneActive, x = 500 sets
                // midZoneActive, x = 300 sets rightZoneActive, and x = 100 sets none.
                val zone1Threshold = screenWidth.toDouble() - screenWidth.toDouble() * 0.4
                val wasLeftActive = leftZoneActive
                leftZoneActive = x > zone1Threshold
                
                // Comparing with the previous value means hints change only when the band is
                // entered, not on every move inside it.
                if (leftZoneActive && wasLeftActive != leftZoneActive) {
                    lockService.resetSliderHints()
                    lockService.unlockHint?.visibility = View.VISIBLE
                    lockService.sliderBackground?.setBackgroundColor(lockService.getResources().getColor(R.color.unlockBackgroundActive))
                }
                
                val zone2Threshold = screenWidth.toDouble() - screenWidth.toDouble() * 0.6
                val wasMidActive = midZoneActive
                midZoneActive = x > zone2Threshold && x <= zone1Threshold
                
                if (midZoneActive && wasMidActive != midZoneActive) {
                    lockService.resetSliderHints()
                    lockService.actionLabel?.visibility = View.VISIBLE
                    lockService.actionLabel?.text = lockService.nextText
                    DialogUtils.vibrate(lockService.service!!)
                    lockService.sliderBackground?.setBackgroundColor(lockService.getResources().getColor(R.color.unlockBackgroundNext))
                }
                
                val zone3Threshold = screenWidth.toDouble() - screenWidth.toDouble() * 0.8
                val wasRightActive = rightZoneActive
                rightZoneActive = x > zone3Threshold && x <= zone2Threshold
                
                if (rightZoneActive && wasRightActive != rightZoneActive) {
                    lockService.resetSliderHints()
                    lockService.actionLabel?.visibility = View.VISIBLE
                    // The label shows pause or play to match the current player state, matching
                    // the toggle that runs on release.
                    val statusText = if (player != null && player.isPlayingNow()) lockService.pauseText else lockService.playText
                    lockService.actionLabel?.text = statusText
                    DialogUtils.vibrate(lockService.service!!)
                    lockService.sliderBackground?.setBackgroundColor(lockService.getResources().getColor(R.color.unlockBackgroundNext))
                }
                
                // Below the lowest band, hints and background return to idle, so releasing there
                // does nothing.
                if (!rightZoneActive && !midZoneActive && !leftZoneActive) {
                    lockService.resetSliderHints()
                    lockService.sliderBackground?.setBackgroundColor(lockService.getResources().getColor(R.color.unlockBackground))
                }
                
                // The handle stops following once its right edge would pass the screen width; the
                // zone flags keep updating.
                if (x < screenWidth - handle.getWidth()) {
                    params.leftMargin = x
                    (handle as View).layoutParams = params
                }
            }
        }
        // Returning true consumes every event, so this listener keeps getting the MOVE and UP
        // events of the gesture.
        return true
    }
}
