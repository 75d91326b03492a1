package app.seek

import android.animation.Animator
import com.cydaria.view.SecondsView

/**
 * Start/end listener of the five fade animators of a [SecondsView]. Animator k carries kinds
 * 2k + 1 (on start: sets the three icons' alphas for that phase) and 2k (on end: starts the next
 * phase). The phases run 1 -> 4 -> 3 -> 0 -> 2 -> 1 while the view is running.
 */
class SecondsAnimatorListener(val view: SecondsView, val kind: Int) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        if (kind % 2 == 0) return
        when (kind / 2) {
            0 -> setAlphas(0f, 1f, 1f)
            1 -> setAlphas(0f, 0f, 0f)
            2 -> setAlphas(0f, 0f, 1f)
            3 -> setAlphas(0f, 1f, 0f)
            else -> setAlphas(1f, 0f, 0f)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (kind % 2 != 0 || !view.isRunning) return
        val next = when (kind / 2) {
            0 -> 2
            1 -> 4
            2 -> 1
            3 -> 0
            else -> 3
        }
        view.animators[next].start()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    private fun setAlphas(left: Float, center: Float, right: Float) {
        view.leftView.alpha = left
        view.centerView.alpha = center
        view.rightView.alpha = right
    }
}
