/*
 * Shows tracks in a RecyclerView with offline and online filter chips and an action-bar menu that
 * changes with the adapter's selection. onViewCreated builds the adapter, wires both chips and
 * launches the offline filter as the starting state. onPrepareOptionsMenu rebuilds menu group 0
 * from the selection, and onOptionsItemSelected dispatches those item ids to coroutines on the IO
 * pool. The menu handlers dereference adapter with !!, so they rely on onViewCreated having run
 * first.
 */
package app.tracks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import app.storage.LibraryRepository
import freemusic.player.R
import handlers.TabManager
import handlers.deleteSelectedMediaCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.model.Playlist
import app.playlist.queue.addToPlaylistDialogCoroutine
import queue.addToQueueCoroutine
import queue.playNextCoroutine
import app.support.AppUtils
import app.support.MenuHelper
import app.util2.ThreadPools

class TrackListFragment : TabFragment() {

    /**
     * Set in onViewCreated; the menu, refresh and load paths dereference it with !!.
     */
    private var adapter: TracksTabAdapter? = null
    private var recyclerView: RecyclerView? = null
    @Volatile var currentFilter: Playlist? = null

    companion object{
        const val DEFAULT_ID = 0
    }


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tracks_tab_fragment, container, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Returns early unless hosted by MainActivity, because the pager and the overflow icon
        // come from it.
        if (activity == null || activity !is MainActivity) return

        val main = activity as MainActivity
        val pager = main.viewPager!!
        // Only adjust the menu while this tab is the visible page
        if (pager.currentItem != TabManager.getInstance().tabPositions()[6]) return

        // With nothing selected, group 0 is replaced by the default items, the overflow icon is
        // refreshed and the method returns.
        if (adapter!!.selectedIds.isEmpty()) {
            if (activity != null) {
                menu.removeGroup(0)
                MenuHelper.addDefaultItems(menu)
            }

            if (activity is MainActivity) {
                (activity as MainActivity).updateOverflowIcon()
            }
            return
        }

        // A selection exists, so group 0 is rebuilt with selection actions whose ids 0, 1, 2, 4
        // and 5 match the cases in onOptionsItemSelected.
        menu.removeGroup(0)

        val resources = context?.resources
        // Titles fall back to blank when no context is attached; delete and add-to-playlist are
        // set to show in the action bar.
        val del = menu.add(0,0,0,resources?.getString(R.string.delete) ?: "")
        del.setIcon(R.drawable.ic_delete_white_36dp)
        del.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        menu.add(0,5,0,resources?.getString(R.string.play_next) ?: "")

        val addPL = menu.add(0,1,0,resources?.getString(R.string.add_to_playlist) ?: "")
        addPL.setIcon(R.drawable.ic_playlist_add_white_36dp)
        addPL.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        val playAsPl = menu.add(0,2,0,resources?.getString(R.string.play_as_playlist) ?: "")
        playAsPl.setIcon(R.drawable.ic_action_play_as_playlist)

        menu.add(0,4,0,resources?.getString(R.string.add_to_queue) ?: "")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val op = AppUtils.toMenuAction(item.itemId)
        val selectedIds = adapter!!.selectedIds

        return when (item.itemId) {
            0 -> {
                if (this.context == null) return true

                // Selected ids are resolved to file paths from the adapter's items on this thread,
                // before the IO work starts.
                val paths = adapter!!.items
                    .filter { track -> selectedIds.contains(track.id) }
                    .map { it.path }

                val callback = Runnable { refreshList() }
                // GlobalScope is not tied to the view, so the deletion keeps running if the
                // fragment goes away; refreshList is handed over as its callback.
                GlobalScope.launch(ThreadPools.io) {
                    deleteSelectedMediaCoroutine(paths, callback)
                }
                true
            }
            1 -> {
                val act = this.activity
                val fragmentManager = fragmentManager
                // When detached the dialog is skipped, but the item is still reported as handled.
                if (act != null && fragmentManager != null) {
                    val listener = this.adapter!!
                    // The LinkedHashSet copy keeps the selection's order and is not affected by
                    // later changes to the adapter's selection.
                    val selectedTrackIds = LinkedHashSet(selectedIds)
                    GlobalScope.launch(ThreadPools.io) {
                        addToPlaylistDialogCoroutine(selectedTrackIds, listener, act, fragmentManager)
                    }
                }
                true
            }
            2 -> {
                // Unlike the other actions this runs in the view lifecycle scope, so it is
                // cancelled if the view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                    loadTracksForIds(this@TrackListFragment, Playlist(append = false))
                }
                true
            }
            5 -> {
                val listener = adapter!!
                GlobalScope.launch(ThreadPools.io) {
                    playNextCoroutine(selectedIds, listener)
                }
                true
            }
            4 -> {
                val listener = adapter!!
                GlobalScope.launch(ThreadPools.io) {
                    addToQueueCoroutine(selectedIds, listener)
                }
                true
            }
            else -> {
                val a = activity
                AppUtils.onMenuItemSelected(item.itemId)
            }
        }
    }

    override fun refreshList() {
        // Does nothing until an adapter is attached; otherwise the whole list is redrawn.
        if (recyclerView!!.adapter == null) return
        recyclerView!!.adapter!!.notifyDataSetChanged()
    }

    /**
     * Makes one DAO insert per selected track id, each into the given playlist's id.
     */
    private suspend fun loadTracksForIds(listener: TrackListFragment, playlist: Playlist){
        for (id in listener.adapter!!.selectedIds)
            LibraryRepository.database.playlistDao().insertTrack(playlist.id, id)
    }

    override fun onResume() {
        super.onResume()

        // Redraws the list each time the fragment resumes, once an adapter exists.
        if (adapter != null) adapter!!.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.tf_tracks_recycler)
        if (recyclerView != null) {
            recyclerView!!.layoutManager = LinearLayoutManager(context)
        }

        // The adapter's listener opens the add-to-playlist dialog for an item: MenuHelper maps the
        // item to track ids, and the dialog coroutine runs on the IO pool.
        adapter = TracksTabAdapter(this, listener = {
            val act = activity
            val fragmentManager = fragmentManager
            if (act != null && adapter != null  && fragmentManager != null) {
                val listener = adapter!!
                val selectedIds = LinkedHashSet(MenuHelper.selectedIdsFor(it))
                GlobalScope.launch(ThreadPools.io) {
                    addToPlaylistDialogCoroutine(selectedIds, listener, act, fragmentManager)
                }
            }
        })

        if (recyclerView != null) {
            recyclerView!!.adapter = adapter
        }

        val offline = view.findViewById<View>(R.id.offline)
        val online = view.findViewById<View>(R.id.online)

        // Offline starts focused to match the initial filter launched at the end of this method.
        offline.setBackgroundResource(R.drawable.shape_chip_drawable_focused)

        offline.setOnClickListener {
            // Each chip click launches on IO within the view lifecycle; the handler itself
            // switches to Main for the view work.
            viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                offlineClickCoroutine(
                    this@TrackListFragment,
                    offline,
                    online
                )
            }
        }

        online.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                onlineClickCoroutine(
                    this@TrackListFragment,
                    online,
                    offline
                )
            }
        }

        // Start with the offline filter selected
        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) { offlineClickCoroutine(this@TrackListFragment, offline, online) }
    }

    /**
     * Runs submitFilterCoroutine on the IO pool in the view lifecycle scope, so it is usable only
     * while a view exists, since viewLifecycleOwner throws when there is none.
     */
    fun applyFilter(f: Playlist?){
        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
            submitFilterCoroutine(f, this@TrackListFragment, null)
        }
    }

    /**
     * Submits currentFilter again; a null filter is passed through as it is.
     */
    fun reloadFilter(){
        applyFilter(currentFilter)
    }
}
