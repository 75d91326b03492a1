/*
 * Loads the file for a TrackItem, choosing a scoped or legacy loader by Android version and
 * wrapping the float progress callback as a suspending one for either loader.
 */
package app.util2

import android.content.Context
import android.os.Build
import androidx.lifecycle.v_2
import app.track.TrackItem

class LoadFileCoroutine(
    private val context: Context,
    private val lifecycleOwner: v_2,
    private val item: TrackItem,
    private val callback: (Float) -> Unit
) {
    suspend fun run() {
        // Strip the source prefixes to get the bare track id.
        val trackId = item.mediaId().replace("jamendo_path://", "").replace("JAT_", "")
        val filterInput = String.format(StringTable.trackUrlFormat.value, trackId)
        // API 29 and above use the scoped loader, and older versions use the legacy one.
        if (Build.VERSION.SDK_INT >= 29) {
            ItemType.loadScoped(lifecycleOwner, context, item, filterInput, FloatSuspendAdapter(callback, 0))
        } else {
            ItemType.loadLegacy(lifecycleOwner, context, item, filterInput, FloatSuspendAdapter(callback, 1))
        }
    }
}
