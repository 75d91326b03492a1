/*
 * A no-argument callback that moves the overlay's clipTapView to the stored touch point; every
 * kind value takes the same path.
 */
package app.seek

import com.cydaria.view.DoubleTapOverlay
import kotlin.jvm.internal.Lambda

class OverlayFlashAction(
    val overlay: DoubleTapOverlay,
    val touchX: Float,
    val touchY: Float,
    val kind: Int
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> flashClipTap()
            else -> flashClipTap()
        }
    }

    fun flashClipTap() {
        when (kind) {
            0 -> overlay.clipTapView.updatePosition(touchX, touchY)
            else -> overlay.clipTapView.updatePosition(touchX, touchY)
        }
    }
}
