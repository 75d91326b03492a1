package app.tracklist

import android.view.View
import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import app.util2.ThreadPools
import kotlinx.coroutines.launch

/**
 * Click handler of the "search on YouTube", radio and albums rows of [TrackListAdapter], selected
 * by [kind]: 0 searches the term again without the SoundCloud prefix (on the calling thread), 1
 * opens the query as radio, any other value opens it as albums (both on the io dispatcher).
 */
class ChipClickHandler(
    val adapter: TrackListAdapter,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                MainActivity.openSearchTab(adapter.context as MainActivity, adapter.searchTerm!!.replace("soundcloud://", ""),
                    AppHolder.getInstance().tabPositions[0], 0L)
            }
            1 -> {
                adapter.lifecycleScope.launch(ThreadPools.io) { SecondLinkLauncher(adapter).launch() }
            }
            else -> {
                adapter.lifecycleScope.launch(ThreadPools.io) { OpenAlbumsCoroutine(adapter).invokeSuspend() }
            }
        }
    }
}
