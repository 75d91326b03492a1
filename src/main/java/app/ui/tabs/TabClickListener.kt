/*
 * Handles clicks for three kinds of owner, chosen by kind and cast at click time. Kind 0 forwards
 * to an ImagePagerAdapter item's onClick. Kind 1 opens the artist popup menu for a position. Any
 * other kind starts a recommendations search for the track at position in a TrackListAdapter.
 */
package app.ui.tabs

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import app.artist.tasks.ArtistsTabAdapter
import app.artist.tasks.ArtistMenuActionListener
import app.support.MenuHelper
import app.tracklist.TrackListAdapter
import app.tracklist.RecommendationsLoader
import app.util2.ThreadPools
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import kotlinx.coroutines.launch
import freemusic.player.R
import java.util.HashSet

internal class TabClickListener(
    private val position: Int,
    private val kind: Int,
    private val owner: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = owner as ImagePagerAdapter
                adapter.items[position].onClick()
            }

            1 -> {
                val adapter = owner as ArtistsTabAdapter
                val activity: MainActivity = adapter.activity
                val popup = PopupMenu(activity, view, 8388613)
                popup.menuInflater.inflate(R.menu.menu_artists_tab, popup.menu)
                popup.setOnMenuItemClickListener(ArtistMenuActionListener(adapter, position, 0))
                // The popup is stored in a shared static field before it is shown, and its dismiss
                // listener is attached after show.
                BaseApplication.toolbar = popup
                popup.show()
                popup.setOnDismissListener(MenuHelper.dismissListener)
            }

            else -> {
                val adapter = owner as TrackListAdapter
                // pendingLoad blocks repeated searches; it is set here and not cleared in this
                // method.
                if (adapter.pendingLoad) return
                adapter.pendingLoad = true
                Toast
                    .makeText(adapter.context, R.string.recommendations_search, Toast.LENGTH_SHORT)
                    .show()
                // Collects every non-null track path in the adapter, and the loader receives this
                // set; tracks!! and track!! throw if the list or an entry is null.
                val excluded = HashSet<String>()
                for (track in adapter.tracks!!) {
                    val url = track!!.path
                    url?.let(excluded::add)
                }
                val track = adapter.getTrack(position)
                if (track != null) {
                    // Runs on ThreadPools.io inside the adapter's lifecycleScope, so the load is
                    // cancelled together with that scope.
                    adapter.lifecycleScope.launch(ThreadPools.io) {
                        with(RecommendationsLoader()) { load(track, adapter, excluded, position) }
                    }
                }
            }
        }
    }
}
