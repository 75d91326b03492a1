/*
 * Cross-fades two layers of a SecondsView: firstView takes one minus thirdView's alpha from before
 * this frame, then thirdView takes the animated Float.
 */
package app.overlay

import android.animation.ValueAnimator
import com.cydaria.view.SecondsView

class SecondsCrossFadeListener(private val secondsView: SecondsView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        secondsView.firstView.alpha = (1 - secondsView.thirdView.alpha)
        secondsView.thirdView.alpha = (valueAnimator.animatedValue as Float)
    }
}
