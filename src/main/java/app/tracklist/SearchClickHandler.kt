package app.tracklist

import android.view.View
import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import app.util2.ThreadPools
import kotlinx.coroutines.launch

/**
 * Click handler of the YouTube and SoundCloud chips of [TrackListAdapter], selected by [kind]:
 * 0 searches the term again without the SoundCloud prefix, 1 and 3 open the query on SoundCloud,
 * 2 opens the plain query. Kind 0 runs on the calling thread, the others on the io dispatcher.
 */
class SearchClickHandler(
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
                adapter.lifecycleScope.launch(ThreadPools.io) { adapter.openSoundCloud() }
            }
            2 -> {
                adapter.lifecycleScope.launch(ThreadPools.io) { OpenArtistCoroutine(adapter).invokeSuspend() }
            }
            else -> {
                adapter.lifecycleScope.launch(ThreadPools.io) { adapter.openSoundCloud() }
            }
        }
    }
}
