/*
 * On each animation frame, sets the SecondsView's firstView alpha to the animator's current value,
 * which must be a Float.
 */
package app.overlay

import android.animation.ValueAnimator
import com.cydaria.view.SecondsView

class SecondsFadeInListener(private val secondsView: SecondsView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        secondsView.firstView.alpha = (valueAnimator.animatedValue as Float)
    }
}
