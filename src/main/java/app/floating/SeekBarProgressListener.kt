/*
 * Keeps the latest progress and whether the user set it; on release, a user change restarts the
 * hide timer when full screen is shown and seeks the web view with seekTo2.
 */
package app.floating

import android.widget.SeekBar

/** Progress tracker used by the bottom seek bar. */
class SeekBarProgressListener(private val host: FloatingPlayer) : SeekBar.OnSeekBarChangeListener {
    var progress: Int = 0
    var fromUser = false

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        this.fromUser = fromUser
        this.progress = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (fromUser) {
            if (host.fullscreenShown) host.startHideTimer()
            val player = host.webView
            player!!.seekTo2(this.progress)
        }
    }
}
