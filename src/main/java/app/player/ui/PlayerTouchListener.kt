/*
 * Routes touches by mode to one of three targets: 0 fades out a PlayerLockService, 1 forwards
 * every event to a DoubleTapDetector's gesture handler, and any other mode drives a
 * FloatingPlayer. The target must have the type its mode expects, or the cast throws.
 */
package app.player.ui

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import app.floating.FloatingPlayer
import app.seek.DoubleTapDetector
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PlayerLockService

class PlayerTouchListener(
    val target: Any,
    val mode: Int
) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        return when (mode) {
            0 -> {
                val service = target as PlayerLockService
                service.startFadeOut()

                true
            }
            1 -> {
                val playerView = target as DoubleTapDetector

                playerView.gestureHandler.handleTouchEvent(event)

                true
            }
            else -> {
                val floatingPlayer = target as FloatingPlayer
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // A press held longer than the long-press timeout runs hideRunnable;
                        // releasing or cancelling sooner removes it in the ACTION_UP and
                        // ACTION_CANCEL branch.
                        if (Options.playerLock) {
                            FloatingPlayer.mainHandler.postDelayed(
                                floatingPlayer.hideRunnable,
                                ViewConfiguration.getLongPressTimeout().toLong()
                            )
                        }
                        floatingPlayer.fadeViews()
                        floatingPlayer.startHeaderTimer()
                        // Returning false for down and up leaves those events to the view's own
                        // handling, while moves are consumed.
                        false
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (Options.playerLock) {
                            FloatingPlayer.mainHandler.removeCallbacks(floatingPlayer.hideRunnable)
                        }
                        false
                    }
                    MotionEvent.ACTION_MOVE -> true
                    else -> false
                }
            }
        }
    }
}
