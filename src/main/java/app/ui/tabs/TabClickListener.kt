package app.ui.tabs

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.s_2
import app.artists.ArtistsAdapter
import app.artists.ItemActionListener
import app.helper.AppHelpers
import app.home.TrackListAdapter
import app.home.YoutubeTrackFetcher
import app.util2.ThreadPools
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.bumptech.glide.d_2
import freemusic.player.R
import menu.MenuContainer
import java.util.HashSet

/**
 * kind picks the owner's type: 0 for ImagePagerAdapter, 1 for ArtistsAdapter, any other value for
 * TrackListAdapter. position indexes that owner's items.
 */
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
                val adapter = owner as ArtistsAdapter
                val activity: MainActivity = adapter.activity
                val popup = s_2(activity, view, 8388613)
                popup.c().inflate(R.menu.menu_artists_tab, popup.b as MenuContainer)
                popup.e = ItemActionListener(position, 0, adapter)
                BaseApplication.currentToolbar = popup
                popup.g()
                popup.f = AppHelpers.popupDismissListener
            }

            else -> {
                val adapter = owner as TrackListAdapter
                // isLoading is set before the toast and the fetch, so further clicks are ignored
                // while it stays true.
                if (adapter.isLoading) return
                adapter.isLoading = true
                Toast
                    .makeText(adapter.context, R.string.recommendations_search, Toast.LENGTH_SHORT)
                    .show()
                // URLs of tracks already in the list are collected, skipping null ones, and handed
                // to YoutubeTrackFetcher along with position.
                val excluded = HashSet<String>()
                for (track in adapter.items) {
                    val url = track.url
                    url?.let(excluded::add)
                }
                val track = adapter.getItem(position)
                // If there is no item at position, no fetch is started.
                if (track != null) {
                    d_2.A(
                        adapter.lifecycleScope,
                        ThreadPools.ioDispatcher,
                        YoutubeTrackFetcher(track, adapter, excluded, position, null),
                        2
                    )
                }
            }
        }
    }
}
