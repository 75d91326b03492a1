/*
 * Fades the parts of a SecondsView in step with a 0-to-1 animator, with one view and direction per
 * kind. Kinds 0 and 2 fade the centre and right views out, because a value of 0.25 sets alpha to
 * 0.75. Kinds 1 and 3 fade the left and right views in.
 */
package app.seek

import android.animation.ValueAnimator
import com.cydaria.view.SecondsView

class SecondsFadeListener(
    val target: SecondsView,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val value = animator.animatedValue as Float
                val f = 1.0f - value
                target.centerView.alpha = f
            }
            1 -> {
                val value = animator.animatedValue as Float
                target.leftView.alpha = value
            }
            2 -> {
                val value = animator.animatedValue as Float
                val f = 1.0f - value
                target.rightView.alpha = f
            }
            3 -> {
                val value = animator.animatedValue as Float
                target.rightView.alpha = value
            }
            else -> {
                // Reads the centre alpha before it is overwritten, so the left view follows the
                // centre's previous frame inverted, one frame behind.
                val f = 1.0f - target.centerView.alpha
                target.leftView.alpha = f
                target.centerView.alpha = animator.animatedValue as Float
            }
        }
    }
}
