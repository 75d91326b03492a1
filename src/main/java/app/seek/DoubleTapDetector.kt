package app.seek

import android.view.View
import androidx.appcompat.app.x0_2
import com.cydaria.playback.PlayerService
import com.cydaria.view.DoubleTapOverlay

class DoubleTapDetector(
    context: PlayerService,
    view: View,
    overlay: DoubleTapOverlay
) {
    val gestureDetector: x0_2

    init {
        val tapListener = DoubleTapListener(view)
        gestureDetector = x0_2(context, tapListener)
        // listener is null until this line, and the tap callbacks skip overlay work while it is
        // null.
        tapListener.listener = overlay
    }
}
