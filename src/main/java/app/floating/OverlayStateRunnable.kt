/*
 * Applies a state change to the floating overlay through its host. The windowed branch hides the
 * full-screen views and copies getBounds(false) into the window params as x, y, width and height,
 * in that order. The toggle branch records isFullScreen, then either schedules size passes and
 * rebinds the web view's position, duration and seek bar views, or stops the player, hides the
 * views and calls resume. Either way it resets the margins and broadcasts a play-state change. The
 * seek bar and duration views are read with !! and cast to RelativeLayout.LayoutParams, so both
 * must exist inside a RelativeLayout.
 */
package app.floating

import android.os.Build
import android.view.WindowManager
import android.widget.RelativeLayout
import app.util2.ThemeUtils
import com.cydaria.components.options.Options

/*
 Mode 0 restores the windowed bounds of the overlay; any other mode
 switches full screen on or off and adjusts the seek bar and duration margins.
*/
class OverlayStateRunnable(
    private val host: FloatingPlayer,
    private val flag: Boolean,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                host.setTouchModal(false)
                FloatingPlayer.setViewsVisible(false, host.fullscreenViews)
                val rootLayout = host.rootView!!
                val params: WindowManager.LayoutParams? = rootLayout.layoutParams as? WindowManager.LayoutParams
                if (params != null) {
                    val bounds = host.getBounds(false)
                    params.x = bounds[0]
                    params.y = bounds[1]
                    params.width = bounds[2]
                    params.height = bounds[3]
                    // Below API 26 with flag set, the view is removed and re-added with type 2010
                    // rather than updated, and it is re-added only if removal succeeds; with
                    // Options.pip on, neither path touches the window.
                    if (this.flag && Build.VERSION.SDK_INT < 26) {
                        if (!Options.pip) {
                            if (host.removeFromWindow(host.rootView)) {
                                params.type = 2010
                                host.addToWindow()
                            }
                        }
                    } else if (!Options.pip) {
                        host.updateWindowLayout(host.rootView, params)
                    }
                }
            }
            else -> {
                host.isFullScreen = this.flag
                if (this.flag) {
                    val screenSize = ThemeUtils.getDisplaySize(host.service, true)
                    val handler = FloatingPlayer.mainHandler
                    // Two identical size passes, at 100 ms and 200 ms, each forward the
                    // full-screen display size to the host.
                    handler.postDelayed(OverlaySizeRunnable(host, screenSize, 0), 100)
                    handler.postDelayed(OverlaySizeRunnable(host, screenSize, 1), 200)
                    host.webView?.setOnTouchListener(host.keyTouchListener)
                    host.webView?.setTextViewPosition(host.positionView)
                    host.webView?.setTextViewDuration(host.durationView)
                    host.webView?.setSeekBar(host.seekBar)
                    val seekParams = host.seekBar!!.layoutParams as RelativeLayout.LayoutParams
                    // Full screen widens the right-side margins: the seek bar end is 200 dp
                    // against 100 dp when windowed, and the duration end is 150 dp against 50 dp;
                    // the 60 dp left and the bottom margins stay the same.
                    seekParams.setMargins(ThemeUtils.toPixelsFromDp(60, host.service), 0, ThemeUtils.toPixelsFromDp(200, host.service), ThemeUtils.toPixelsFromDp(10, host.service))
                    seekParams.setMarginEnd(ThemeUtils.toPixelsFromDp(200, host.service))
                    host.seekBar?.layoutParams = seekParams
                    val durationParams = host.durationView!!.layoutParams as RelativeLayout.LayoutParams
                    durationParams.setMargins(0, 0, ThemeUtils.toPixelsFromDp(150, host.service), ThemeUtils.toPixelsFromDp(13, host.service))
                    durationParams.setMarginEnd(ThemeUtils.toPixelsFromDp(150, host.service))
                    host.durationView?.layoutParams = durationParams
                } else {
                    // Leaving full screen stops and hides first, resets the margins, and calls
                    // host.resume last.
                    host.stopAndHide()
                    val seekParams = host.seekBar!!.layoutParams as RelativeLayout.LayoutParams
                    seekParams.setMargins(ThemeUtils.toPixelsFromDp(60, host.service), 0, ThemeUtils.toPixelsFromDp(100, host.service), ThemeUtils.toPixelsFromDp(10, host.service))
                    seekParams.setMarginEnd(ThemeUtils.toPixelsFromDp(100, host.service))
                    host.seekBar?.layoutParams = seekParams
                    val durationParams = host.durationView!!.layoutParams as RelativeLayout.LayoutParams
                    durationParams.setMargins(0, 0, ThemeUtils.toPixelsFromDp(50, host.service), ThemeUtils.toPixelsFromDp(13, host.service))
                    durationParams.setMarginEnd(ThemeUtils.toPixelsFromDp(50, host.service))
                    host.durationView?.layoutParams = durationParams
                    host.resume()
                }
                // Sent after either direction of the toggle.
                host.service.broadcast("com.atp.playstatechanged.not.sticky")
            }
        }
    }
}
