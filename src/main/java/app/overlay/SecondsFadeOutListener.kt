/*
 * Fades out a SecondsView's thirdView by setting its alpha to one minus the animator's Float value
 * on each frame.
 */
package app.overlay

import android.animation.ValueAnimator
import com.cydaria.view.SecondsView

class SecondsFadeOutListener(private val secondsView: SecondsView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        secondsView.thirdView.alpha = (1 - (valueAnimator.animatedValue as Float))
    }
}
