/*
 * Reacts to the end of the hint animations started by RateHintAnimator; start and repeat events do
 * nothing. Action 0 handles the end of the final fade, and any other action handles the end of the
 * touch slide.
 */
package app.player

import android.os.Handler
import android.view.View
import android.view.animation.Animation
import freemusic.player.R

class RateHintAnimationListener(val dialog: RateDialogFragment, val action: Int) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        when (action) {
            0 -> {
            }
            else -> {
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation) {
        when (action) {
            0 -> {
            }
            else -> {
            }
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        when (action) {
            // Keeps the finger hidden after the fade, because the animation does not keep its last
            // frame.
            0 -> dialog.fingerView!!.visibility = View.INVISIBLE
            else -> {
                // Swaps the sliding touch icon for the finger at its target, then schedules step 1
                // after 300 ms on a Handler bound to this thread's looper.
                if (dialog.touchView != null) {
                    dialog.touchView!!.clearAnimation()
                }
                if (dialog.touchView != null) {
                    dialog.touchView!!.visibility = View.INVISIBLE
                }
                if (dialog.fingerView != null) {
                    dialog.fingerView!!.visibility = View.VISIBLE
                }
                if (dialog.touchFinalView != null) {
                    dialog.touchFinalView!!.setImageResource(R.drawable.ic_finger_black_48dp)
                }
                Handler().postDelayed(RateHintAnimator(dialog, 1), 300)
            }
        }
    }
}
