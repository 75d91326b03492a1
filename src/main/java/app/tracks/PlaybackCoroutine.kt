/*
 * Switches to the main thread, then runs the online click handling for both views.
 */
package app.tracks

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun playbackCoroutine(adapter: TracksTabFragment, firstView: View, secondView: View) {
    withContext(Dispatchers.Main) {
        onlineClickCoroutine(adapter, firstView, secondView)
    }
}
