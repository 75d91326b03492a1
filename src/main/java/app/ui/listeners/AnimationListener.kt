/*
 * Animator callbacks that drive an EqSurface fade when listenerType is 0 and a CircleClipTapView
 * for any other type. listenerObject is cast to the matching view, so a wrong pairing throws
 * ClassCastException.
 */
package app.ui.listeners

import android.animation.Animator
import android.view.View
import com.cydaria.gui.equalizer.EqSurface
import com.cydaria.view.CircleClipTapView

class AnimationListener
        (val listenerObject: View,
         val listenerType: Int): Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
            when (this.listenerType) {
                0 -> {
                    val amb: EqSurface = this.listenerObject as EqSurface

                    amb.alphaLevel = 140
                    amb.currentValues = amb.targetValues
                    // removeAllListeners also detaches this listener. Clearing amb.animator drops
                    // the surface's reference before invalidate requests a redraw with the target
                    // values.
                    animation.removeAllListeners()
                    amb.animator = null
                    amb.invalidate()
                }

                else -> {
                val animationListener: CircleClipTapView = this.listenerObject as CircleClipTapView

                // cancelled is read from the view and never set here, since onAnimationCancel does
                // nothing.
                if (!animationListener.cancelled) {
                animationListener.performAtEnd.invoke()
                }
                }
            }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
            when (this.listenerType) {
                0 -> { (this.listenerObject as EqSurface).alphaLevel = 35 }

                // This else works as the default case
                else -> { (this.listenerObject as CircleClipTapView).visibility = View.VISIBLE }
            }
    }
}
