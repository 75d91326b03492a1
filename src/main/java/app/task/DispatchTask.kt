package app.task

import android.view.View
import android.view.animation.Animation
import app.norlalio.FloatingPlayer

/**
 * Runnable that hands one call to one of several targets. type picks the call, and arg and payload
 * are its arguments. Only type 7 is the app's own; the library lambdas that were merged into this
 * class (ExoPlayer and AppLovin event dispatch) stay with the real libraries, so other types do
 * nothing.
 */
class DispatchTask(
    val target: Any?,
    val arg: Int,
    val payload: Any?,
    val type: Int,
) : Runnable {

    /**
     * Same fields with arg and payload swapped, for callers that pass them in that order.
     */
    constructor(target: Any?, payload: Any?, arg: Int, type: Int) : this(target, arg, payload, type)

    override fun run() {
        val type = type
        when (type) {
            // arg is passed to setVisibility, so it must be a View visibility constant. The
            // visibility is set before the animation starts, and a null view is skipped.
            7 -> {
                val view = target as View?
                val animation = payload as Animation?
                val targetFlags = arg
                val handler = FloatingPlayer.mainHandler
                if (view != null) {
                    view.setVisibility(targetFlags)
                    view.startAnimation(animation)
                }
            }
        }
    }

}
