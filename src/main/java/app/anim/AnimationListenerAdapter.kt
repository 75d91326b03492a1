/*
 * Adapts animation callbacks in one of two modes fixed by the constructor, and cancelled and
 * position mean different things in each kind. For an animation set, start is passed on once for
 * all member animators, and end is passed on only after every animator has ended. After that end,
 * the state resets so the set can start again. For a holder, end applies the stored visibility
 * unless a cancel came first.
 */
package app.anim

import android.view.View

import androidx.appcompat.widget.r3_2

import kotlin.jvm.internal.k_2

// kind 0 forwards events of an animation set to its listener; kind 1 shows a view and sets its final visibility.
class AnimationListenerAdapter : k_2 {
    /**
     * Kind 0 uses this as "start already reported"; kind 1 uses it as "a cancel was seen".
     */
    var cancelled = false
    /**
     * Kind 0 counts the animators that have ended; kind 1 holds the visibility to apply at the
     * end.
     */
    var position: Int
    val kind: Int
    val target: Any

    constructor(animationSet: ViewAnimationSet) : super() {
        cancelled = false
        this.kind = 0
        this.target = animationSet
        this.position = 0
    }

    constructor(holder: r3_2, visibility: Int) : super() {
        cancelled = false
        this.kind = 1
        target = holder
        position = visibility
    }

    override fun onAnimationStart(view: View?) {
        when (this.kind) {
            0 -> {
                if (!this.cancelled) {
                    this.cancelled = true
                    val set = this@AnimationListenerAdapter.target as ViewAnimationSet
                    set.listener?.onAnimationStart(null)
                }
            }
            else -> {
                val holder = this.target as r3_2
                val targetView = holder.a
                // 0 is View.VISIBLE.
                targetView.visibility = 0
            }
        }
    }

    override fun onAnimationEnd(view: View?) {
        when (this.kind) {
            0 -> {
                val i = this.position + 1
                this.position = i

                val set = this.target as ViewAnimationSet
                val animators = set.animators
                // With 3 animators, the first two ends only raise the count to 1 and 2. The third
                // makes it 3, reports end, and clears the count, the flag and isStarted.
                if (i == animators.size) {
                    val listener = set.listener
                    listener?.onAnimationEnd(null)

                    this.position = 0
                    this.cancelled = false
                    set.isStarted = false
                }
            }
            else -> {
                if (!this.cancelled) {
                    val holder = this.target as r3_2
                    val targetView = holder.a
                    targetView.visibility = this.position
                }
            }
        }
    }

    override fun onAnimationCancel(view: View?) {
        when (this.kind) {
            1 -> {
                this.cancelled = true
            }
        }
    }
}
