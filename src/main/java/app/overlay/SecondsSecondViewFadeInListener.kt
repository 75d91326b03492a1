/*
 * Fades in a SecondsView's secondView by copying the animator's Float value into its alpha on
 * every frame.
 */
package app.overlay

import android.animation.ValueAnimator
import com.cydaria.view.SecondsView

class SecondsSecondViewFadeInListener(private val secondsView: SecondsView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        secondsView.secondView.alpha = (valueAnimator.animatedValue as Float)
    }
}
