/*
 * Shows the overlay title, then runs the one-second delay job and a loop job side by side on the
 * main dispatcher.
 */
package app.ui2

import com.cydaria.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun activityLoadCoroutine(playbackScope: CoroutineScope, activity: MainActivity) {
    activity.showOverlayTitle()
    val delay = playbackScope.launch(Dispatchers.Main) {
        activityDelayCoroutine(activity)
    }
    val loop = playbackScope.launch(Dispatchers.Main) {
        mainActivityLoopCoroutine(activity, delay)
    }
    // The loop job gets the delay job's handle. It is cancelled only after the delay job
    // completes, about one second later.
    delay.join()
    loop.cancel()
}
