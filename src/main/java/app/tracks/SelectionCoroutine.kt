/*
 * Switches to the main thread, then runs the offline click handling for both views.
 */
package app.tracks

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun selectionCoroutine(adapter: TracksTabFragment, firstView: View, secondView: View) {
    withContext(Dispatchers.Main) {
        offlineClickCoroutine(adapter, firstView, secondView)
    }
}
