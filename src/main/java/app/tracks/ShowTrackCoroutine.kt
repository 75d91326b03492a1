/*
 * Switches to the main thread and runs the offline click handling for both views.
 */
package app.tracks

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showTrackCoroutine(adapter: TracksTabFragment, view: View, selected: View) {
    withContext(Dispatchers.Main) {
        offlineClickCoroutine(adapter, view, selected)
    }
}
