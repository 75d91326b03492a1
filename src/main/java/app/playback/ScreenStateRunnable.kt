/*
 * A Runnable with two fixed actions, exposed as PIP_CHECK (0) and FINISH_ACTIVITY (1). Action 0
 * re-adds the current session's floating layout as an overlay window when picture-in-picture is
 * off. Any other action hides the main activity's floating player, but only while that activity is
 * still alive.
 */
package app.playback

import android.app.KeyguardManager
import android.content.Context
import android.view.WindowManager
import app.norlalio.FloatingPlayer
import com.cydaria.BaseApplication
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService

class ScreenStateRunnable(private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> PlayerService.currentSession?.run {
                // Holds the session's lock across both the removal and the re-add.
                synchronized(this) {
                    val layout = floatingLayout
                    if (layout != null && !Options.pip) {
                        if (layout.parent != null) {
                            val km = service.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                            // If the keyguard is not restricting input, the attached layout is
                            // left in place and nothing more runs.
                            if (!km.inKeyguardRestrictedInputMode()) {
                                return
                            }
                            removeViewSafely(layout)
                        }
                        (floatingLayout!!.layoutParams as? WindowManager.LayoutParams)?.let { lp ->
                            lp.type = FloatingPlayer.preferredOverlayType
                            // The window type is set to preferredOverlayType before the view is
                            // added again.
                            addWindowView()
                        }
                    }
                }
            }
            else -> {
                val activity = BaseApplication.mainActivity
                // Skips an activity that is finishing or already destroyed.
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    activity.hideFloatingPlayer()
                }
            }
        }
    }

    companion object {
        val PIP_CHECK = ScreenStateRunnable(0)
        val FINISH_ACTIVITY = ScreenStateRunnable(1)
    }
}
