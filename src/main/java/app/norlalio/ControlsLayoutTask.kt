/*
 * Switches the floating player's controls between the fullscreen and normal layouts, then sends a
 * state-change notice. With show true, it records fullscreen mode. It posts a TaskRunnable and a
 * DispatchRunnable2 with the display size to the main handler, 100 ms and 200 ms later. It gives
 * the web player view the fullscreen touch listener and the position, duration and seek bar views,
 * and widens the end margins. With show false, it cancels the controls timer, restores the
 * narrower margins and makes the expanded control views visible.
 */
package app.norlalio

import android.widget.RelativeLayout
import app.dispatch.DispatchRunnable2
import app.dispatch2.TaskRunnable
import app.download.UiUtil

class ControlsLayoutTask(
    private val service: FloatingPlayer,
    private val show: Boolean
) : Runnable {

    override fun run() {
        // Set first so the delayed runnables and the notification below see the new mode.
        service.isFullscreen = show
        if (show) {
            val size = UiUtil.getDisplaySize(service.playerService, true)
            FloatingPlayer.mainHandler.postDelayed(TaskRunnable(service, size, 6), 100)
            FloatingPlayer.mainHandler.postDelayed(DispatchRunnable2(service, size, 5), 200)
            service.webPlayerView?.setOnTouchListener(service.fullscreenTouchListener)
            service.webPlayerView?.textViewPosition = service.positionText
            service.webPlayerView?.textViewDuration = service.durationText
            service.webPlayerView?.seekBar = service.seekBar
            // The web player view calls above tolerate null, but seekBar and durationText are
            // dereferenced with !!, so both must exist before either branch runs.
            val seekLayoutParams = service.seekBar!!.layoutParams as RelativeLayout.LayoutParams
            seekLayoutParams.setMargins(
                UiUtil.dpToPixels(service.playerService, 60),
                0,
                UiUtil.dpToPixels(service.playerService, 200),
                UiUtil.dpToPixels(service.playerService, 10)
            )
            // setMargins only sets left and right; marginEnd gets the same value because a defined
            // end margin takes precedence over the right one.
            seekLayoutParams.marginEnd = UiUtil.dpToPixels(service.playerService, 200)
            service.seekBar?.layoutParams = seekLayoutParams
            val durationLayoutParams = service.durationText!!.layoutParams as RelativeLayout.LayoutParams
            durationLayoutParams.setMargins(
                0,
                0,
                UiUtil.dpToPixels(service.playerService, 150),
                UiUtil.dpToPixels(service.playerService, 13)
            )
            durationLayoutParams.marginEnd = UiUtil.dpToPixels(service.playerService, 150)
            service.durationText?.layoutParams = durationLayoutParams
        } else {
            service.cancelTimer(service.controlsTimer)
            val seekLayoutParams = service.seekBar!!.layoutParams as RelativeLayout.LayoutParams
            // Fullscreen gives the seek bar 200 dp and the duration text 150 dp of end margin;
            // this branch uses 100 dp and 50 dp, while the start and bottom margins stay the same.
            seekLayoutParams.setMargins(
                UiUtil.dpToPixels(service.playerService, 60),
                0,
                UiUtil.dpToPixels(service.playerService, 100),
                UiUtil.dpToPixels(service.playerService, 10)
            )
            seekLayoutParams.marginEnd = UiUtil.dpToPixels(service.playerService, 100)
            service.seekBar?.layoutParams = seekLayoutParams
            val durationLayoutParams = service.durationText!!.layoutParams as RelativeLayout.LayoutParams
            durationLayoutParams.setMargins(
                0,
                0,
                UiUtil.dpToPixels(service.playerService, 50),
                UiUtil.dpToPixels(service.playerService, 13)
            )
            durationLayoutParams.marginEnd = UiUtil.dpToPixels(service.playerService, 50)
            service.durationText?.layoutParams = durationLayoutParams
            service.setViewsVisible(true, service.expandedControlViews)
        }
        service.playerService.notifyStateChanged("com.atp.playstatechanged.not.sticky")
    }
}
