/*
 * Replaces the fragment's queue list with freshly loaded tracks and redraws it. It then copies the
 * same tracks into the player's swipe pager when the host is MainActivity and the pager has an
 * adapter.
 */
package app.queue

import androidx.recyclerview.widget.RecyclerView
import app.player.ui.PlayerPagerAdapter
import app.model.TrackArt
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment

suspend fun refreshQueueTask(
    fragment: CurrentQueueListFragment,
    tracks: List<TrackArt>?,
    adapter: RecyclerView.Adapter<*>
) {
    fragment.queueAdapter!!
        .items.clear()

    fragment.queueAdapter!!
        .items.addAll(tracks!!)

    adapter.notifyDataSetChanged()


    val activity = fragment.activity
    if (activity is MainActivity) {
        val pagerAdapter: PlayerPagerAdapter =
            activity.playerFragment?.swipePager?.adapter as PlayerPagerAdapter? ?: return
        pagerAdapter.items.clear()
        pagerAdapter.items.addAll(tracks)
        pagerAdapter.notifyDataSetChanged()
    }
}
