/*
 * Recomputes the floating player's overlay window position and size, hands the params to
 * host.updateWindowLayout, then rearms the controls. In windowed mode, fraction blends from a base
 * size toward a full-width 16:9 frame. In full-screen mode, the window fills the display, with the
 * navigation bar height added when there is a bar. Afterwards, touch becomes non-modal, the
 * controls are flagged hidden with a hide deadline 2000 ms ahead, and the touch listeners are set
 * to match the current mode. Nothing happens if the root view's params are not
 * WindowManager.LayoutParams.
 */
package app.floating

import android.content.Context.WINDOW_SERVICE
import android.graphics.Point
import android.view.ViewConfiguration
import android.view.WindowManager
import app.util2.ThemeUtils
import com.cydaria.components.options.Options

class OverlayLayoutRunnable(
    private val host: FloatingPlayer,
    private val x: Int,
    private val fraction: Float,
    private val topOffset: Int,
    private val baseWidth: Int,
    private val baseHeight: Int
) : Runnable {
    private val animate = true
    override fun run() {
        var fraction = this.fraction
        val rootLayout = host.rootView!!
        val params: WindowManager.LayoutParams? = rootLayout.layoutParams as? WindowManager.LayoutParams
        if (params != null) {
            val context = host.service
            if (!host.isFullScreen) {
                val size = ThemeUtils.getDisplaySize(context, host.isFullScreen)
                val screenWidth = size.x
                // Height of a 16:9 frame at full display width, for example 1080 / 1.777… = 607.5,
                // truncated to 607.
                val screenHeight = (screenWidth / (16.toDouble() / 9.toDouble())).toInt()
                params.x = this.x
                // A fraction of -1 pins the window to the top at full size
                if (fraction == -1.0f) {
                    params.y = 0
                    fraction = 1.0f
                } else {
                    params.y = this.topOffset - host.topOffset
                }
                // Linear blend: base 400 with screen 1080 and fraction 0.5 gives 400 + 340 = 740,
                // and fraction 1 gives exactly 1080.
                val width = this.baseWidth + ((screenWidth - this.baseWidth) * fraction).toInt()
                val height = this.baseHeight + ((screenHeight - this.baseHeight) * fraction).toInt()
                // Only the end values 0 and 1 resize the window; any fraction in between moves x
                // and y but keeps the current width and height.
                if (fraction == 1.0f || fraction == 0.0f) {
                    params.width = width
                    params.height = height
                }
            } else {
                val wm = context.getSystemService(WINDOW_SERVICE) as WindowManager
                @Suppress("deprecation")
                val display = wm.defaultDisplay
                var screenSize = Point()
                val realSize = Point()
                display.getRealSize(realSize)
                display.getSize(screenSize)
                val hasMenu = ViewConfiguration.get(context).hasPermanentMenuKey()
                val navBarId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                val navBarHeight = if (navBarId > 0 && !hasMenu) {
                    context.resources.getDimensionPixelSize(navBarId)
                } else {
                    0
                }
                // The bar height is added to the width; with no bar, or when the sum reaches the
                // real display width, the real size is used instead.
                screenSize.set(screenSize.x + navBarHeight, screenSize.y)
                if (navBarHeight <= 0 || screenSize.x >= realSize.x) {
                    screenSize = realSize
                }
                params.x = 0
                params.y = 0
                params.width = screenSize.x
                params.height = screenSize.y
            }
            host.updateWindowLayout(rootLayout, params)
            if (this.animate) {
                host.setTouchModal(false)
                host.hideDeadline = System.currentTimeMillis() + 2000
                host.controlsHidden = true
                // Full screen routes web view touches to keyTouchListener; windowed mode gives the
                // web and ExoPlayer views the drag listener unless Options.pip is set, in which
                // case the listeners stay as they are.
                if (host.isFullScreen) {
                    host.webView?.setOnTouchListener(host.keyTouchListener)
                } else if (!Options.pip) {
                    host.webView?.setOnTouchListener(host.dragListener)
                    host.exoPlayerView?.setOnTouchListener(host.dragListener)
                }
            }
        }
    }
}
