/*
 * Handles touches on the player's root view. Every down, move and up is passed to
 * FloatingPlayer.sendTouchEvent along with a gesture mode, which is fixed by the first move that
 * has an offset. With the player lock option on, owner.hideRunnable is posted on down after the
 * long-press timeout and removed on up, on cancel or after vertical movement. A quick release
 * flips FloatingPlayer.pipEnabled. Events are never consumed.
 */
package app.floating

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import com.cydaria.components.options.Options
import kotlin.math.abs

internal class AlphaTouchListener(val owner: FloatingPlayer) : View.OnTouchListener {

    private var downRawY = 0f
    private var downX = 0f
    private var downY = 0f
    private var currentX = 0f
    private var deltaY = 0f
    private var initialY = 0
    private var currentY = 0
    private var downTime = 0L
    /**
     * Reset on each down and only after the up has been forwarded, so the up carries the mode of
     * the gesture it ends.
     */
    private var gestureMode = 0 // 0 undecided, 1 vertical, 2 horizontal

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Without WindowManager params the event is left unconsumed; the rootView!! assertion
        // throws if rootView is null.
        val params = owner.rootView!!.layoutParams as? WindowManager.LayoutParams ?: return false
        val hideRunnable = owner.hideRunnable
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                gestureMode = 0
                FloatingPlayer.sendTouchEvent(owner, event.downTime, event.eventTime, event.action, event.rawX, event.rawY, event.metaState, gestureMode)
                if (Options.playerLock) {
                    // Runs only if the finger stays down for the long-press timeout, since up,
                    // cancel and movement remove it.
                    FloatingPlayer.mainHandler.postDelayed(hideRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                }
                downTime = System.currentTimeMillis()
                // currentY follows params.y plus the raw vertical finger offset and is compared
                // with initialY on up to detect a tap.
                initialY = params.y
                currentY = initialY
                downRawY = event.rawY
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_UP -> {
                FloatingPlayer.sendTouchEvent(owner, event.downTime, event.eventTime, event.action, event.rawX, event.rawY, event.metaState, gestureMode)
                gestureMode = 0

                if (Options.playerLock) {
                    FloatingPlayer.mainHandler.removeCallbacks(hideRunnable)
                }

                // show/hide
                if (currentY == initialY || System.currentTimeMillis() - downTime < 200) {
                    // alpha up/down animation
                    val alphaAnim = if (FloatingPlayer.pipEnabled) {
                        // A release counts as a tap if the finger ended at its starting raw Y or
                        // the press lasted under 200 ms, so a 150 ms swipe counts. Each tap flips
                        // pipEnabled: set means fade out and clear, unset means fade in and set.
                        AlphaAnimation(1.0f, 0.0f)
                            .apply { FloatingPlayer.pipEnabled = false }
                    } else {
                        AlphaAnimation(0.0f, 1.0f)
                            .apply { FloatingPlayer.pipEnabled = true }
                    }
                    alphaAnim.duration = 300
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // The mode is decided on the first move whose X and Y offsets differ: dx 12, dy -3
                // gives 2; dx 5, dy -5 gives 1 because the absolute values tie; dx = dy leaves it
                // undecided for the next move.
                if (gestureMode == 0) {
                    currentX = event.x
                    val y = event.y
                    val deltaX = currentX - downX
                    deltaY = y - downY
                    if (deltaX != deltaY)
                        gestureMode = if (abs(deltaX) > abs(deltaY)) 2 else 1
                }

                FloatingPlayer.sendTouchEvent(owner, event.downTime, event.eventTime, event.action, event.rawX, event.rawY, event.metaState, gestureMode)

                // Uses currentY from the previous move, since it is updated on the next line.
                if (Options.playerLock && abs(currentY - initialY) > 10) FloatingPlayer.mainHandler.removeCallbacks(hideRunnable)
                // E.g. initialY 100, down rawY 500, now rawY 530 gives currentY 130.
                currentY = initialY + (event.rawY - downRawY).toInt()
            }

            MotionEvent.ACTION_CANCEL -> if (Options.playerLock) FloatingPlayer.mainHandler.removeCallbacks(hideRunnable)
        }
        return false
    }
}
