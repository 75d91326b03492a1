/*
 * Builds the steps of the double-tap seconds feedback, chosen by kind. Kinds 0 to 4 treat the
 * layout as a SecondsView and return a 0-to-1 animator whose fade is driven by the
 * SecondsFadeListener of the same kind. Any other kind treats the layout as the overlay and turns
 * its accumulated seconds into a target position. It clamps that target to 0 and to the duration
 * and launches the seek on the player service's lifecycle scope. The overlay is then hidden and
 * its seconds cleared at once, without waiting for the seek coroutine.
 */
package app.seek

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cydaria.playback.PlayerService
import com.cydaria.view.DoubleTapOverlay
import com.cydaria.view.SecondsView
import androidx.lifecycle.lifecycleScope
import app.http2.HttpUtils
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

class SecondsFeedbackAction(val layout: ConstraintLayout, val kind: Int) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        // Kinds 0-4 build a fade animator; any other kind applies the accumulated seek and hides the overlay.
        when (kind) {
            0, 1, 2, 3, 4 -> return createAnimator()
            else -> {
                // This cast needs the layout to be the overlay; the animator kinds instead need a
                // SecondsView.
                val overlay = layout as DoubleTapOverlay
                val service = HttpUtils.player
                var currentPos = 0L
                if (service != null && !service.isInactive) {
                    try {
                        currentPos = service.mediaPlayer!!.currentPositionMainThread
                    } catch (e: Exception) {
                        // A failed position read updates the shared player state and seeks
                        // relative to 0.
                        PlayerService.playerState = 4
                        currentPos = 0L
                    }
                }
                // Positions are in milliseconds, so 30000 ms plus 10 seconds gives 40000, while
                // 30000 ms minus 40 seconds gives -10000 and takes the seek-to-0 branch.
                val target = currentPos + overlay.secondsView.seconds * 1000
                if (target <= 0L) {
                    run {
                        // Each seek is launched only when both the service and its dispatcher
                        // exist; otherwise it is skipped silently, but the overlay is still reset
                        // below.
                        val s = HttpUtils.player ?: return@run
                        val job = s.dispatcher ?: return@run
                        val scope = s.lifecycleScope
                        scope.launch(job) { HttpUtils.player?.seekTo(0L) }
                    }
                } else {
                    // If the service is missing the duration stays 0, so every positive target
                    // takes the clamp branch below; a failed read leaves the target unclamped.
                    var duration = 0L
                    val durationService = HttpUtils.player
                    if (durationService != null && !durationService.isInactive) {
                        try {
                            duration = durationService.mediaPlayer!!.durationMainThread
                        } catch (e: Exception) {
                            duration = Long.MAX_VALUE
                        }
                    }
                    // With a duration of 120000, a target of 125000 seeks to 120000 instead.
                    if (target >= duration) {
                        run {
                            val s = HttpUtils.player ?: return@run
                            val job = s.dispatcher ?: return@run
                            val scope = s.lifecycleScope
                            scope.launch(job) { HttpUtils.player?.seekTo(duration) }
                        }
                    } else {
                        run {
                            val s = HttpUtils.player ?: return@run
                            val job = s.dispatcher ?: return@run
                            val scope = s.lifecycleScope
                            scope.launch(job) { HttpUtils.player?.seekTo(target) }
                        }
                    }
                }
                // The reset runs straight after the launch, so the counter is back at 0 for the
                // next series even if the seek has not finished.
                overlay.visibility = View.INVISIBLE
                overlay.secondsView.visibility = View.INVISIBLE
                overlay.secondsView.seconds = 0
                overlay.secondsView.reset()
                return Unit
            }
        }
    }

    /**
     * Every animator lasts a fifth of cycleDuration, so 750 gives 150. Kind k adds animator
     * listener 2k+1 first, then fade listener k, then animator listener 2k, and kind 4 also covers
     * unknown kinds.
     */
    fun createAnimator(): ValueAnimator {
        val view = layout as SecondsView
        return when (kind) {
            0 -> {
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = view.cycleDuration / 5
                    addListener(SecondsAnimatorListener(view, 1))
                    addUpdateListener(SecondsFadeListener(view, 0))
                    addListener(SecondsAnimatorListener(view, 0))
                }
            }
            1 -> {
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = view.cycleDuration / 5
                    addListener(SecondsAnimatorListener(view, 3))
                    addUpdateListener(SecondsFadeListener(view, 1))
                    addListener(SecondsAnimatorListener(view, 2))
                }
            }
            2 -> {
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = view.cycleDuration / 5
                    addListener(SecondsAnimatorListener(view, 5))
                    addUpdateListener(SecondsFadeListener(view, 2))
                    addListener(SecondsAnimatorListener(view, 4))
                }
            }
            3 -> {
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = view.cycleDuration / 5
                    addListener(SecondsAnimatorListener(view, 7))
                    addUpdateListener(SecondsFadeListener(view, 3))
                    addListener(SecondsAnimatorListener(view, 6))
                }
            }
            else -> {
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = view.cycleDuration / 5
                    addListener(SecondsAnimatorListener(view, 9))
                    addUpdateListener(SecondsFadeListener(view, 4))
                    addListener(SecondsAnimatorListener(view, 8))
                }
            }
        }
    }
}
