/*
 * Resizes and repositions the floating player's window when run. In windowed mode it scales
 * between the starting size and a full-width 16:9 size. In fullscreen it fills the display. After
 * applying the layout, it hides the frame, opens a two-second touch guard and attaches the touch
 * listener for the current mode.
 */
package app.norlalio

import android.content.Context
import android.view.ViewConfiguration
import android.view.WindowManager
import app.download.UiUtil
import com.cydaria.components.options.Options

class PlayerLayoutUpdater(
	val owner: FloatingPlayer,
	val xPosition: Int,
	val scale: Float,
	val yOffset: Int,
	val startWidth: Int,
	val startHeight: Int
) : Runnable {

	// Whether touch-frame listeners should be applied. Always true at construction time.
	val applyTouchListeners = true

	override fun run() {
		val fp = owner
		val container = fp.floatingLayout!!
		// Returns without changes when the params are not WindowManager.LayoutParams.
		// floatingLayout must already be set, or the !! throws.
		val lp = container.layoutParams as? WindowManager.LayoutParams ?: return

		if (!fp.fullscreen) {
			// Derive target height from a 16:9 aspect ratio.
			val screenWidth = UiUtil.getDisplaySize(fp.service, fp.fullscreen).x
			// A screen width of 1080 gives 1080 / 1.777… = 607.5, which truncates to a height of
			// 607.
			val targetHeight = (screenWidth.toDouble() / 1.7777777777777777).toInt()

			lp.x = xPosition
			var factor = scale
			// A scale of -1 is treated as factor 1, with y pinned to 0.
			if (factor == -1f) {
				// Already at final size — snap to target dimensions.
				factor = 1f
				lp.y = 0
			} else {
				lp.y = yOffset - fp.statusBarOffset
			}

			// With a screen width of 1080 and startWidth 540, factor 1 gives 540 + 540 = 1080, and
			// factor 0 keeps 540.
			val newWidth = startWidth + ((screenWidth - startWidth) * factor).toInt()
			val newHeight = startHeight + ((targetHeight - startHeight) * factor).toInt()
			// Intermediate factors only move the window. The size is written only at the two
			// endpoints.
			if (factor == 1f || factor == 0f) {
				lp.width  = newWidth
				lp.height = newHeight
			}
		} else {
			// Fullscreen: stretch to the full real display size, accounting for nav-bar.
			val res = fp.service.resources
			val wm  = fp.service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
			val display = wm.defaultDisplay
			val realSize    = android.graphics.Point()
			val availSize   = android.graphics.Point()
			display.getRealSize(realSize)
			display.getSize(availSize)

			val hasPermanentKey = ViewConfiguration.get(fp.service).hasPermanentMenuKey()
			val navId   = res.getIdentifier("navigation_bar_height", "dimen", "android")
			var navPx   = 0
			if (navId > 0 && !hasPermanentKey) navPx = res.getDimensionPixelSize(navId)
			availSize.set(availSize.x + navPx, availSize.y)

			// Uses the real size unless a nav-bar height was found and the widened available width
			// still falls short of the real width.
			val fullSize = if (navPx <= 0 || availSize.x >= realSize.x) realSize else availSize

			lp.x      = 0
			lp.y      = 0
			lp.width  = fullSize.x
			lp.height = fullSize.y
		}

		fp.updateWindowLayout(container, lp)

		if (applyTouchListeners) {
			fp.setFrameVisible(false)
			fp.touchGuardUntil = System.currentTimeMillis() + 2000L
			fp.pendingShow = true
			// In PiP mode outside fullscreen, no listener is attached.
			when {
				fp.fullscreen       -> fp.webPlayerView?.setOnTouchListener(fp.fullscreenTouchListener)
				!Options.pip -> {
					fp.webPlayerView?.setOnTouchListener(fp.swipeTouchListener)
					fp.exoPlayerView?.setOnTouchListener(fp.swipeTouchListener)
				}
			}
		}
	}
}
