/*
 * Handles gestures on the paywall plan selectors, with mode 0 for the weekly option and any other
 * mode for the yearly one. A touch-down selects that plan and swaps the two border drawables. A
 * long press or a double tap starts the purchase, and both branches of those gestures behave the
 * same.
 */
package app.ui2

import android.view.GestureDetector
import android.view.MotionEvent
import com.cydaria.PaywallActivity
import freemusic.player.R

class PaywallGestureListener(
    val activity: PaywallActivity,
    val mode: Int
) : GestureDetector.SimpleOnGestureListener() {

    override fun onLongPress(event: MotionEvent) {
        when (mode) {
            0 -> {
                activity.startPurchase()
                super.onLongPress(event)
            }
            else -> {
                activity.startPurchase()
                super.onLongPress(event)
            }
        }
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        return when (mode) {
            0 -> {
                activity.startPurchase()
                true
            }
            else -> {
                activity.startPurchase()
                true
            }
        }
    }

    /**
     * Returns true for every event inside the double-tap gesture in both modes; the purchase
     * itself starts in onDoubleTap.
     */
    override fun onDoubleTapEvent(event: MotionEvent): Boolean {
        return when (mode) {
            0 -> {
                true
            }
            else -> {
                true
            }
        }
    }

    override fun onDown(event: MotionEvent): Boolean {
        return when (mode) {
            0 -> {
                // The flag and both backgrounds are set together so the highlighted border matches
                // isWeeklySelected; both selectors must be non-null.
                activity.isWeeklySelected = true
                activity.weeklySelector!!.setBackgroundResource(R.drawable.border_selected_layout)
                activity.yearlySelector!!.setBackgroundResource(R.drawable.border_unselected_layout)
                true
            }
            else -> {
                activity.isWeeklySelected = false
                activity.weeklySelector!!.setBackgroundResource(R.drawable.border_unselected_layout)
                activity.yearlySelector!!.setBackgroundResource(R.drawable.border_selected_layout)
                true
            }
        }
    }
}
