package app.ui2

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import app.folder.SimpleStringAdapter
import app.helper.AppHelpers
import app.home.DownloadTrackAdapter
import app.home.HomeFragment
import app.home.PlayerResumeTask
import app.home.SearchFeedAdapter
import app.home.TrackMenuItemListener
import app.model.TrackArt
import app.playlist.ui.DraggableTrackViewHolder
import app.playlist.ui.PlaylistTabAdapter
import app.queue.CurrentQueueAdapter
import app.queue.QueueMenuListener
import app.util2.ThreadPools
import app.util2.TrackFilter
import app.youtube.PlaylistTrack
import com.cydaria.BaseApplication
import com.cydaria.YouTubeArtistsActivity
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment
import freemusic.player.R
import java.io.File
import java.util.Locale

/**
 * Each action expects its own item and tag types: 0 artist pick, 1 path breadcrumb, 2 search-feed
 * track menu, 3 resume task, 4 playlist item menu, any other value the current-queue menu. A
 * mismatched type throws ClassCastException at the cast.
 */
class MultiActionClickListener(val item: Any, val position: Int, val tag: Any, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val appHelpers = AppHelpers.instance
        val position = position
        val action = action
        val tag = tag
        val item = item
        when (action) {
            0 -> {
                item as Array<String>
                tag as YouTubeArtistsActivity
                // The chosen artist is returned only while a main activity exists to receive it.
                if (BaseApplication.mainActivity != null) {
                    val intent = Intent()
                    intent.putExtra("artist", item[position])
                    tag.setResult(Activity.RESULT_OK, intent)
                    tag.finish()
                }
            }

            1 -> {
                item as SimpleStringAdapter
                tag as List<String>
                val fileItemListener = item.itemClickListener!!
                // Keeps the segments up to and including the clicked one; e.g.
                // ["music","rock","live"] at position 1 gives ["music","rock"].
                val curPaths = tag.subList(0, position + 1)
                val sb = StringBuilder()
                if (curPaths != null && curPaths.size > 0) {
                    val path = curPaths[curPaths.size - 1]
                    // Every segment but the last gets a trailing slash unless it already ends with
                    // one; e.g. ["music","rock"] gives "music/rock".
                    for (dir in curPaths) sb.append(if (dir[dir.length - 1] != '/' && dir != path) "$dir/" else dir)
                }
                val newSubPath = sb.toString()
                val fileFragment = fileItemListener.fileFragment
                // With no parent path, the sub-path joins the root with exactly one slash; e.g.
                // "/sdcard" and "music/rock" give "/sdcard/music/rock".
                if (fileFragment.parentFolderPath == null) {
                    val rootPath = fileFragment.rootFolderPath
                    val newPath = StringBuilder(rootPath)
                    if (fileFragment.rootFolderPath!![fileFragment.rootFolderPath!!.length - 1] != '/') {
                        newPath.append("/")
                    }
                    newPath.append(newSubPath)
                    fileFragment.setFolderPath(newPath.toString())
                } else {
                    val parentPath = fileFragment.parentFolderPath!!
                    // Otherwise the sub-path goes under the parent path's own parent; a null or
                    // "/" parent puts it directly under "/".
                    val parentFile = File(parentPath).parent
                    if (parentFile != null && parentFile != "/") {
                        fileFragment.setFolderPath("$parentFile/$newSubPath")
                    } else {
                        fileFragment.setFolderPath("/$newSubPath")
                    }
                }
            }

            2 -> {
                item as SearchFeedAdapter
                tag as PlaylistTrack
                val mainActivity = BaseApplication.mainActivity
                // No menu is shown once the main activity is gone or closing.
                if (mainActivity == null || mainActivity.isFinishing || mainActivity.isDestroyed) {
                    return
                }
                val context = item.context
                val toolbar = androidx.appcompat.widget.s_2(context, view!!, Gravity.BOTTOM)
                toolbar.c().inflate(R.menu.track_menu, toolbar.b as h.p_2)
                val track = item.getItem(position)
                if (track != null) {
                    val menuItem = (toolbar.b as h.p_2).findItem(R.id.add_to_last_playlist)
                    menuItem.isVisible = false
                    val url = track.url
                    val lcUrl = url?.lowercase(Locale.getDefault())
                    // URLs matched by this check hide the add-to-playlist, add-to-queue and
                    // play-next entries.
                    val isLoadUrl = lcUrl?.let { ga.n_2.y0(it, "pl", false) } == true
                    if (isLoadUrl) {
                        (toolbar.b as h.p_2).findItem(R.id.addToPlaylist).isVisible = false
                        (toolbar.b as h.p_2).findItem(R.id.add_to_queue).isVisible = false
                        (toolbar.b as h.p_2).findItem(R.id.play_next).isVisible = false
                    }
                    val items = (toolbar.b as h.p_2).findItem(R.id.remove_all)
                    // List types 1 and 5 reuse the remove-all entry as "clear search history".
                    if (item.listType == 1 || item.listType == 5) {
                        items.title = context.getText(R.string.clear_search_history)
                        items.isVisible = true
                    }
                    val splitScreenMenuItem = (toolbar.b as h.p_2).findItem(R.id.play_split_screen)
                    // Split-screen play is offered only for YouTube ids.
                    splitScreenMenuItem.isVisible = TrackFilter.isYoutubeId(track.url)
                    toolbar.e = (TrackMenuItemListener(item, mainActivity, track, tag, position))
                    // Exceptions while showing the menu are ignored, so the click ends without
                    // error.
                    try {
                        BaseApplication.currentToolbar = toolbar
                        toolbar.g()
                        toolbar.f = (appHelpers)
                    } catch (e: Exception) {
                    }
                }
            }

            3 -> {
                item as HomeFragment
                tag as DownloadTrackAdapter
                com.bumptech.glide.d_2.A(
                    com.bumptech.glide.c_2.t(item.u()),
                    ThreadPools.dispatcher,
                    PlayerResumeTask(tag, position, null),
                    2
                )
            }

            4 -> {
                item as PlaylistTabAdapter
                tag as DraggableTrackViewHolder
                val activity = item.fragment.W()
                val popupMenu = androidx.appcompat.widget.s_2(activity, view!!, Gravity.END)
                popupMenu.c().inflate(R.menu.menu_playlist_item_fragment, popupMenu.b as h.p_2)
                popupMenu.e = (com.applovin.exoplayer2.a.l_2(tag, item, position, 1))
                BaseApplication.currentToolbar = popupMenu
                popupMenu.g()
                popupMenu.f = (appHelpers)
            }

            else -> {
                item as CurrentQueueAdapter
                tag as CurrentQueueListFragment
                val activity = item.activity!!
                val popup = androidx.appcompat.widget.s_2(activity, view!!, Gravity.END)
                popup.c().inflate(R.menu.menu_current_queue, popup.b as h.p_2)
                val splitScreenMenuItem2 = (popup.b as h.p_2).findItem(R.id.cq_play_on_split_screen)
                // Queue items are cast to TrackArt; the split-screen entry depends on their video
                // id.
                splitScreenMenuItem2.isVisible = TrackFilter.isYoutubeId((item.items[position] as TrackArt).videoId)
                popup.e = (QueueMenuListener(tag, item, position))
                BaseApplication.currentToolbar = popup
                popup.g()
                popup.f = (appHelpers)
            }
        }
    }

    /**
     * Takes tag before position; it assigns the same fields as the primary constructor.
     */
    constructor(item: Any, tag: Any, position: Int, action: Int) : this(item, position, tag, action)
}
