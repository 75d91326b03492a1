/*
 * Drags the floating window and handles taps and shutdown. On down it records the window and
 * finger positions. On move it computes the position from the raw finger offset, clamps it to the
 * screen and applies it unless the pip option is set. On up, a tap toggles fullscreen; a drag
 * ending with overlayActive shuts down the service and process; any other drag saves the position.
 * With the player lock option on, owner.hideRunnable is posted on down and removed on up, on
 * cancel or after more than 15 px of movement. Controls are shown for each event that passes the
 * early checks and hidden on up and cancel.
 */
package app.floating

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import app.util2.ThemeUtils
import app.widget.OptionsStore
import com.cydaria.components.options.Options
import kotlin.math.abs
import kotlin.system.exitProcess

class FloatingDragListener(val owner: FloatingPlayer) : View.OnTouchListener {

    private var downRawX = 0f
    private var downRawY = 0f
    private var initialX = 0
    private var initialY = 0
    private var posX = 0
    private var posY = 0
    private var downTime = 0L

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // While fullscreenFlag is set, every event up to 2000 ms after hideDeadline, and any
        // before it, is consumed with no effect.
        if (owner.fullscreenFlag && System.currentTimeMillis() - owner.hideDeadline <= 2000) return true

        val rv = owner.rootView ?: return true

        // Once the window has passed, the flag is cleared so later events skip the time check.
        if (owner.fullscreenFlag && System.currentTimeMillis() - owner.hideDeadline > 2000) {
            owner.fullscreenFlag = false
        }

        val params = rv.layoutParams as? WindowManager.LayoutParams ?: return false
        owner.setControlsVisibility(View.VISIBLE)
        // Screen and web view sizes are used only by move clamping; webView!! throws if the view
        // is null.
        val displaySize = ThemeUtils.getDisplaySize(owner.service, false)
        val screenW = displaySize.x
        val screenH = displaySize.y
        val webW = owner.webView!!.measuredWidth
        val webH = owner.webView!!.measuredHeight

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (Options.playerLock) {
                    FloatingPlayer.mainHandler.postDelayed(owner.hideRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                }
                downTime = System.currentTimeMillis()
                initialX = params.x
                initialY = params.y
                posX = initialX
                posY = initialY
                downRawX = event.rawX
                downRawY = event.rawY
                // When fullscreen is not shown the down is consumed here; otherwise the hide timer
                // is purged and cancelled so it cannot fire while the finger is down.
                if (!owner.fullscreenShown) return true
                val timer = owner.hideTimer
                if (timer != null) {
                    timer.purge()
                    timer.cancel()
                }
            }

            MotionEvent.ACTION_UP -> {
                if (Options.playerLock) {
                    FloatingPlayer.mainHandler.removeCallbacks(owner.hideRunnable)
                }
                owner.setControlsVisibility(View.GONE)

                // show/hide
                if (posX == initialX && posY == initialY || System.currentTimeMillis() - downTime < 200) {
                    // Same tap rule as the vertical listener: no movement, or under 200 ms even
                    // with movement. Shown fullscreen posts actions 9 and 10 after 50 ms and 11
                    // after 300 ms; otherwise fullscreen is turned on.
                    if (owner.fullscreenShown) {
                        FloatingPlayer.mainHandler.postDelayed(ActionRunnable(owner, 9), 50)
                        FloatingPlayer.mainHandler.postDelayed(ActionRunnable(owner, 10), 50)
                        FloatingPlayer.mainHandler.postDelayed(ActionRunnable(owner, 11), 300)
                        return false
                    } else {
                        owner.setFullscreen(true)
                    }
                    return true
                }

                // released past the bottom edge: shut down
                if (FloatingPlayer.overlayActive) {
                    // overlayActive comes from the last move. The service is shut down, the
                    // "service.closed" broadcast is sent, the foreground notification is removed
                    // and the service is stopped twice over; exitProcess(0) then ends the process,
                    // so nothing after it runs.
                    owner.service.stopAndShutdown()
                    val intent = Intent("service.closed")
                    owner.service.sendBroadcast(intent)
                    @Suppress("DEPRECATION")
                    owner.service.stopForeground(true)
                    owner.service.stopSelf()
                    owner.service.applicationContext.stopService(Intent(owner.service, FloatingPlayer::class.java))
                    exitProcess(0)
                } else {
                    // save new position
                    Options.x = if (posX < 0) 0 else posX
                    Options.y = if (posY < 0) 0 else posY
                    // The stored position is the unclamped dragged one with negatives raised to 0,
                    // not the clamped params.x and params.y. It is saved off the main path, then
                    // the hide timer restarts.
                    OptionsStore.saveOptionsAsync(owner.service)
                    owner.startHideTimer()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (Options.playerLock) {
                    // Compares positions from the previous move, before the update below.
                    val deltaX = abs(posX - initialX)
                    val deltaY = abs(posY - initialY)
                    if (deltaX > 15 || deltaY > 15) {
                        FloatingPlayer.mainHandler.removeCallbacks(owner.hideRunnable)
                    }
                }
                // New position = window position at down + raw finger offset.
                posX = initialX + (event.rawX - downRawX).toInt()
                posY = initialY + (event.rawY - downRawY).toInt()

                // Keeps a 5 px margin on the sides: with screenW 1080 and webW 400, posX 700 gives
                // x 675 (700 + 400 > 1075) and posX 3 gives x 5.
                if (posX < 5) params.x = 5
                else if (posX + webW > screenW - 5) params.x = screenW - webW - 5 // right position
                else params.x = posX

                // E.g. screenH 1920, webH 300, topOffset 50, posY 1600: 1950 > 1920 sets
                // overlayActive. Since 1900 is not over 1920 and overlayActive is set, params.y
                // keeps its last value and the window stops moving down.
                FloatingPlayer.overlayActive = posY + owner.topOffset + webH > screenH
                if (posY < 0) params.y = 0
                else if (posY + webH > screenH) params.y = screenH - webH // bottom position
                else if (!FloatingPlayer.overlayActive) params.y = posY // middle position

                // With the pip option on, params are still clamped but the window layout is not
                // updated.
                if (!Options.pip) {
                    owner.updateWindowLayout(rv, params)
                }
                val location = IntArray(2)
                owner.layout!!.getLocationOnScreen(location)
                // Shows overlayLayout instead of headerLayout while a release would shut down.
                if (FloatingPlayer.overlayActive) {
                    owner.headerLayout!!.visibility = View.INVISIBLE
                    owner.overlayLayout!!.visibility = View.VISIBLE
                } else {
                    owner.headerLayout!!.visibility = View.VISIBLE
                    owner.overlayLayout!!.visibility = View.INVISIBLE
                }
                // Moves are consumed; other actions fall through to false.
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                if (Options.playerLock) FloatingPlayer.mainHandler.removeCallbacks(owner.hideRunnable)
                owner.setControlsVisibility(View.GONE)
            }

            else -> return false
        }
        return false
    }
}
