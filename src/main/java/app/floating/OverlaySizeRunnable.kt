/*
 * Calls host.forwardTouchEvent with zeros, the stored height then width, and fraction -1; both
 * mode branches make the identical call.
 */
package app.floating

import android.graphics.Point

class OverlaySizeRunnable(
    private val host: FloatingPlayer,
    private val screenSize: Point,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> { host.forwardTouchEvent(0, 0, screenSize.y, screenSize.x, -1.0f) }
            else -> { host.forwardTouchEvent(0, 0, screenSize.y, screenSize.x, -1.0f) }
        }
    }
}
