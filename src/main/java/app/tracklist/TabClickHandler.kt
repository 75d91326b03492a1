package app.tracklist

import android.view.View
import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import app.util2.ThreadPools
import kotlinx.coroutines.launch

/**
 * Click handler of the "search on SoundCloud" and live rows of [TrackListAdapter], selected by
 * [kind]: 0 searches the term online (on the calling thread), 1 opens the query on SoundCloud, any
 * other value opens it as live streams (both on the io dispatcher).
 */
class TabClickHandler(
    val adapter: TrackListAdapter,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                MainActivity.openSearchTab(adapter.context as MainActivity, adapter.searchTerm!!,
                    AppHolder.getInstance().tabPositions[0], 0L)
            }
            1 -> {
                adapter.lifecycleScope.launch(ThreadPools.io) { adapter.openSoundCloud() }
            }
            else -> {
                adapter.lifecycleScope.launch(ThreadPools.io) { FirstLinkLauncher(adapter).launch() }
            }
        }
    }
}
