/*
 * Runs one step of the rating hint, chosen by action, and each step schedules the next through a
 * Handler or an animation listener. Step 0 slides touchView toward fingerView, and its listener
 * queues step 1. Steps 1 to 3 switch the touchFinalView icon every 300 ms to show a tap. Step 4
 * fills the rating bar and queues a last step after 200 ms, which fades fingerView out.
 */
package app.player

import android.animation.ObjectAnimator
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import freemusic.player.R

class RateHintAnimator(val dialog: RateDialogFragment, val action: Int) : Runnable {
    override fun run() {
        val animation: Animation
        when (action) {
            0 -> {
                // Example: fingerView at x 300 and touchView at x 120 give 180, so the icon moves
                // 180 px right and 80 px up.
                dialog.touchOffset =
                    ((dialog.fingerView?.x ?: 0f) - (dialog.touchView?.x ?: 0f)).toInt()
                animation = TranslateAnimation(
                    0f.toFloat(), dialog.touchOffset.toFloat(), 0f, -80f
                )
                animation.interpolator = AccelerateInterpolator()
                animation.duration = 600L
                // The view snaps back when the slide ends, and RateHintAnimationListener action 1
                // then hides it.
                animation.fillAfter = false
                animation.setAnimationListener(RateHintAnimationListener(dialog, 1))
                dialog.touchView?.startAnimation(animation)
            }
            1 -> {
                dialog.fingerView!!.visibility = View.INVISIBLE
                dialog.touchFinalView!!.setImageResource(R.drawable.ic_touch_app_black_36dp)
                dialog.touchFinalView!!.visibility = View.VISIBLE
                Handler().postDelayed(RateHintAnimator(dialog, 2), 300)
            }
            2 -> {
                dialog.touchFinalView!!.setImageResource(R.drawable.ic_finger_black_36dp)
                Handler().postDelayed(RateHintAnimator(dialog, 3), 300)
            }
            3 -> {
                dialog.touchFinalView!!.setImageResource(R.drawable.ic_touch_app_black_36dp)
                Handler().postDelayed(RateHintAnimator(dialog, 4), 300)
            }
            4 -> {
                // Animates the "rating" property through RatingBar.setRating, from empty to five
                // stars in 300 ms.
                val rating = ObjectAnimator.ofFloat(
                    dialog.ratingBar, "rating", 0f, 5f
                )
                rating.duration = 300L
                rating.start()
                dialog.fingerView!!.visibility = View.VISIBLE
                dialog.touchFinalView!!.visibility = View.INVISIBLE
                Handler().postDelayed(RateHintAnimator(dialog, 5), 200)
            }
            else -> {
                // Fades from fully visible to transparent over one second, and listener action 0
                // keeps the view hidden afterwards.
                animation = AlphaAnimation(1.0f, 0.0f)
                animation.duration = 1000
                animation.repeatCount = 0
                animation.repeatMode = Animation.REVERSE
                animation.setAnimationListener(RateHintAnimationListener(dialog, 0))
                dialog.fingerView!!.startAnimation(animation)
            }
        }
    }
}
