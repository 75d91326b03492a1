package app.tracklist

import android.view.View
import com.cydaria.MainActivity
import app.download.AppDispatchers
import kotlinx.coroutines.launch

/** Click handler for the row actions of [CommonTrackListAdapter], selected by [actionId]. */
class ActionClickListener(
    val adapter: CommonTrackListAdapter,
    val actionId: Int
) : View.OnClickListener {

    /**
     * Action 0 runs on the calling thread; all other ids are launched on the io dispatcher.
     */
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                (adapter.context as MainActivity).searchOnline(adapter.searchTerm!!)
            }
            1 -> {
                adapter.lifecycleScope.launch(AppDispatchers.io) { adapter.findSource() }
            }
            2 -> {
                adapter.lifecycleScope.launch(AppDispatchers.io) { adapter.openPlaylist() }
            }
            else -> {
                adapter.lifecycleScope.launch(AppDispatchers.io) { adapter.openInApp() }
            }
        }
    }
}
