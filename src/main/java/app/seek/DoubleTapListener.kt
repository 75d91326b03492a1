/*
 * Turns gesture-detector callbacks into a double-tap seek series on the overlay. The first double
 * tap sets doubleTapping and calls onDoubleTapStarted. While the flag stays set, finger-up events
 * from both the double-tap path and the single-tap path go to handleTap, and confirmed single taps
 * are swallowed instead of clicking the view. Each of these taps reposts resetTask on the
 * main-thread handler, so it runs only once timeoutMs passes with no further tap.
 */
package app.seek

import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.cydaria.view.DoubleTapOverlay
import app.tracks.DispatchRunnable

class DoubleTapListener(val view: View) : GestureDetector.SimpleOnGestureListener() {

    companion object {
        const val IDLE = 0
    }

    var listener: TapOverlayListener? = null
    val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Posted with a delay of timeoutMs; it is removed before each repost, so only one copy is ever
     * pending.
     */
    val resetTask: DispatchRunnable = DispatchRunnable(this, 3)
    var doubleTapping = false

    val timeoutMs: Long = 650L

    /**
     * Only the first double tap of a series reaches onDoubleTapStarted; its finger-up and later
     * taps in the window go through handleTap.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (!doubleTapping) {
            doubleTapping = true
            handler.removeCallbacks(resetTask)
            handler.postDelayed(resetTask, timeoutMs)
            listener?.let { l ->
                val x = e.x
                val y = e.y
                // The listener is typed as TapOverlayListener but is cast here, so anything other
                // than a DoubleTapOverlay throws.
                val overlay = l as DoubleTapOverlay
                overlay.onDoubleTapStarted(x, y)
            }
        }
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        // Only the finger-up of a series tap counts, so the down and move events of the second tap
        // do not trigger a second handleTap.
        if (e.actionMasked == MotionEvent.ACTION_UP && doubleTapping) {
            doubleTapping = true
            handler.removeCallbacks(resetTask)
            handler.postDelayed(resetTask, timeoutMs)
            listener?.let { l ->
                (l as DoubleTapOverlay).handleTap(e.x, e.y)
            }
            return true
        }
        return super.onDoubleTapEvent(e)
    }

    override fun onDown(e: MotionEvent): Boolean {
        if (doubleTapping) {
            listener?.let { l ->
                val x = e.x
                val y = e.y
            }
            return true
        }
        return super.onDown(e)
    }

    /**
     * Outside a series a confirmed single tap becomes an ordinary click on the view; inside one it
     * is consumed.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (doubleTapping) {
            return true
        }
        return view.performClick()
    }

    /**
     * Later taps in a series may not pair into a new double tap, so each finger-up is also
     * forwarded from here.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (doubleTapping) {
            listener?.let { l ->
                (l as DoubleTapOverlay).handleTap(e.x, e.y)
            }
            return true
        }
        return super.onSingleTapUp(e)
    }
}
