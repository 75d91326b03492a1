/*
 * A single click listener whose action code decides how item, tag and position are read; the casts
 * in each branch fix the types callers must pass. Code 0 returns a chosen artist name to the
 * calling activity and 1 builds a folder path from breadcrumb segments. Code 2 shows the track
 * menu, 3 plays a downloaded track on the home screen, 4 shows a playlist item menu, and any other
 * code shows the current queue menu. The popup branches store their menu in
 * BaseApplication.toolbar and attach the shared MenuHelper dismiss listener.
 */
package app.ui2

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import app.filebrowser.FolderPathAdapter
import app.support.MenuHelper
import app.tracklist.HomeFragment
import app.tracklist.playDownloadedTrack
import app.tracklist.TrackListAdapter
import app.tracklist.MenuItemClickListener
import app.model.TrackArt
import app.equalizer.PlaylistItemMenuAction
import app.equalizer.PlaylistItemsAdapter
import app.queue.QueueMenuListener
import app.util2.ThreadPools
import app.util2.TrackFilter
import app.youtube.Track
import com.cydaria.BaseApplication
import com.cydaria.YouTubeArtistsActivity
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment
import freemusic.player.R
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiActionClickListener(val item: Any, val position: Int, val tag: Any, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Read once per click, so whichever popup branch runs attaches this same dismiss listener.
        val appHelpers = MenuHelper.dismissListener
        val position = position
        val action = action
        val tag = tag
        val item = item
        when (action) {
            0 -> {
                // item holds the artist names and tag is the artist activity; a tag of another
                // type throws ClassCastException.
                item as Array<String>
                tag as YouTubeArtistsActivity
                // The result is set and the activity finished only while the main activity exists;
                // otherwise the click does nothing.
                if (BaseApplication.mainActivity != null) {
                    val intent = Intent()
                    intent.putExtra("artist", item[position])
                    tag.setResult(Activity.RESULT_OK, intent)
                    tag.finish()
                }
            }

            1 -> {
                item as FolderPathAdapter
                tag as List<String>
                val fileItemListener = item.listener!!
                // Segments from index 0 through position are kept, so clicking the third
                // breadcrumb (position 2) keeps three segments.
                val curPaths = tag.subList(0, position + 1)
                val sb = StringBuilder()
                if (curPaths != null && curPaths.size > 0) {
                    val path = curPaths[curPaths.size - 1]
                    // A slash follows each segment except the last unless it already ends in one:
                    // segments "/", "music", "rock" join to "/music/rock".
                    for ((i, dir) in curPaths.withIndex()) sb.append(if (dir[dir.length - 1] != '/' && i != curPaths.size - 1) "$dir/" else dir)
                }
                val newSubPath = sb.toString()
                // The folder tab's root/parent joining (app.folder version, out) is done by the kept
                // FileTabFragment's path listener.
                fileItemListener.onPathSelected(newSubPath)
            }

            2 -> {
                item as TrackListAdapter
                tag as Track
                val mainActivity = BaseApplication.mainActivity
                // No menu is shown while the main activity is missing or going away, since the
                // menu's click listener is given it.
                if (mainActivity == null || mainActivity.isFinishing || mainActivity.isDestroyed) {
                    return
                }
                val context = item.context
                val toolbar = PopupMenu(context, view!!, Gravity.BOTTOM)
                toolbar.menuInflater.inflate(R.menu.track_menu, toolbar.menu)
                val track = item.getTrack(position)
                if (track != null) {
                    val menuItem = toolbar.menu.findItem(R.id.add_to_last_playlist)
                    // The add-to-last-playlist entry is hidden every time this menu is built.
                    menuItem.isVisible = false
                    val url = track.path
                    val lcUrl = url?.lowercase(Locale.getDefault())
                    // Paths starting with "pl" in any case lose the add-to-playlist, add-to-queue
                    // and play-next entries.
                    val isLoadUrl = lcUrl?.let { it.startsWith("pl", false) } == true
                    if (isLoadUrl) {
                        toolbar.menu.findItem(R.id.addToPlaylist).isVisible = false
                        toolbar.menu.findItem(R.id.add_to_queue).isVisible = false
                        toolbar.menu.findItem(R.id.play_next).isVisible = false
                    }
                    val items = toolbar.menu.findItem(R.id.remove_all)
                    // In modes 1 and 5 the remove-all entry is relabelled as clearing search
                    // history and shown.
                    if (item.mode == 1 || item.mode == 5) {
                        items.title = context.getText(R.string.clear_search_history)
                        items.isVisible = true
                    }
                    val splitScreenMenuItem = toolbar.menu.findItem(R.id.play_split_screen)
                    // Split-screen play is offered only for paths TrackFilter accepts as YouTube
                    // ids.
                    splitScreenMenuItem.isVisible = TrackFilter.isYoutubeId(track.path)
                    toolbar.setOnMenuItemClickListener(MenuItemClickListener(item, mainActivity, track, tag, position))
                    // Any exception while storing, showing or setting the dismiss listener on the
                    // menu is swallowed.
                    try {
                        BaseApplication.toolbar = toolbar
                        toolbar.show()
                        toolbar.setOnDismissListener(appHelpers)
                    } catch (e: Exception) {
                    }
                }
            }

            3 -> {
                item as HomeFragment
                tag as HomeFragment.TrackAdapter
                // The play runs on ThreadPools.dispatcher in the fragment's view lifecycle scope,
                // so it is cancelled when that view is destroyed.
                item.viewLifecycleOwner.lifecycleScope.launch(ThreadPools.dispatcher) {
                    tag.playDownloadedTrack(position)
                }
            }

            4 -> {
                item as PlaylistItemsAdapter
                tag as PlaylistItemsAdapter.ItemViewHolder
                val activity = item.fragment.requireActivity()
                val popupMenu = PopupMenu(activity, view!!, Gravity.END)
                popupMenu.menuInflater.inflate(R.menu.menu_playlist_item_fragment, popupMenu.menu)
                // was an R8 lambda group (com.applovin.exoplayer2.a.l_2 case 1): the picked item runs PlaylistItemMenuAction
                popupMenu.setOnMenuItemClickListener { menuItem -> item.scope.launch(Dispatchers.IO) { PlaylistItemMenuAction(menuItem, item.items[position].id, position, item)() }; true }
                BaseApplication.toolbar = popupMenu
                popupMenu.show()
                popupMenu.setOnDismissListener(appHelpers)
            }

            else -> {
                item as CurrentQueueListFragment.QueueListAdapter
                tag as CurrentQueueListFragment
                val activity = item.activity!!
                val popup = PopupMenu(activity, view!!, Gravity.END)
                popup.menuInflater.inflate(R.menu.menu_current_queue, popup.menu)
                val splitScreenMenuItem2 = popup.menu.findItem(R.id.cq_play_on_split_screen)
                // The queue entry at position must be a TrackArt; its videoId decides whether
                // split-screen play is shown.
                splitScreenMenuItem2.isVisible = TrackFilter.isYoutubeId((item.items[position] as TrackArt).videoId)
                // The fragment's adapter must be set here, or the non-null assertion throws.
                popup.setOnMenuItemClickListener(QueueMenuListener(tag, tag.adapter!!, position))
                BaseApplication.toolbar = popup
                popup.show()
                popup.setOnDismissListener(appHelpers)
            }
        }
    }

    /**
     * Lets callers pass tag before position; it forwards to the primary constructor with the two
     * arguments swapped.
     */
    constructor(item: Any, tag: Any, position: Int, action: Int) : this(item, position, tag, action)
}
