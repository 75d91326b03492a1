/*
 * Builds a gesture detector for the view whose listener reports double-tap series to the overlay;
 * the overlay is attached only after the detector exists.
 */
package app.seek

import android.view.View
import androidx.core.view.GestureDetectorCompat
import com.cydaria.playback.PlayerService
import com.cydaria.view.DoubleTapOverlay

class DoubleTapDetector(
    context: PlayerService,
    view: View,
    overlay: DoubleTapOverlay
) {
    val gestureDetector: GestureDetectorCompat

    init {
        val tapListener = DoubleTapListener(view)
        gestureDetector = GestureDetectorCompat(context, tapListener)
        tapListener.listener = overlay
    }
}
