/*
 * Turns a click on a track-list row action into work chosen by actionId. Action 0 opens the search
 * tab directly on the click thread. Actions 1, 2 and any other value launch artist, playlist or
 * open-track work on ThreadPools.io in the adapter's lifecycleScope.
 */
package app.tracklist

import android.view.View
import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import app.util2.ThreadPools
import kotlinx.coroutines.launch

/** Click handler for the row actions of [TrackListAdapter], selected by [actionId]. */
class ActionClickListener(
    val adapter: TrackListAdapter,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                // adapter.searchTerm must be set before action 0 fires, since the !! throws on
                // null.
                MainActivity.openSearchTab(adapter.context as MainActivity, adapter.searchTerm!!, AppHolder.getInstance().tabPositions[0], 0L)
            }
            1 -> {
                adapter.lifecycleScope.launch(ThreadPools.io) { OpenArtistCoroutine(adapter).invokeSuspend() }
            }
            2 -> {
                adapter.lifecycleScope.launch(ThreadPools.io) { OpenPlaylistCoroutine(adapter).invokeSuspend() }
            }
            else -> {
                adapter.lifecycleScope.launch(ThreadPools.io) { adapter.openTrackInApp() }
            }
        }
    }
}
