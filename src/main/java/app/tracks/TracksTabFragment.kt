/*
 * Shows tracks in a RecyclerView backed by TracksTabAdapter and turns the adapter's selected track
 * ids into menu actions. onViewCreated creates the adapter first, which TracksLoader needs, then
 * wires the offline and online chips and starts showTrackCoroutine; later loads go through
 * loadTracks into TracksLoader. The options menu is rebuilt from the selection: default items when
 * nothing is selected, otherwise five selection actions whose ids onOptionsItemSelected maps to
 * coroutines on ThreadPools dispatchers, some in the view lifecycle scope and some in GlobalScope.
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
import app.helper.AppHelpers
import app.model.Playlist
import app.playlist.queue.AddToQueueCoroutine
import app.playlist.queue.PlayNextCoroutine2
import app.playlist.queue.addToPlaylistDialogCoroutine
import app.storage.LibraryRepository
import app.support.MenuHelper
import app.ui.handlers.AppHolder
import app.ui2.runOnListCoroutine
import app.util2.ThreadPools
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import freemusic.player.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TracksTabFragment : TabFragment() {
    @Volatile
    var filter: Playlist? = null
    /**
     * Null until onViewCreated; TracksLoader returns early while it is null, and the menu code
     * dereferences it with !!.
     */
    var adapter: TracksTabAdapter? = null
    private var recyclerView: RecyclerView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.tracks_tab_fragment, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppHelpers.mapCodeToAction(item.itemId)
        val handle = adapter!!
        // The selection is read once and shared by every branch; ids 0, 1, 2, 4 and 5 match the
        // items added in onPrepareOptionsMenu.
        when (val selectedIds = handle.selectedIds) {
            else -> when (item.itemId) {
                0 -> {if (context != null) {
                    val list =
                        handle.items.filter { selectedIds.contains(it.id) }.map { it.videoId }
                    val runnable = DispatchRunnable(this@TracksTabFragment, 0)
                    GlobalScope.launch(ThreadPools.dispatcher) {
                        runOnListCoroutine(list, runnable)
                    }
                }}
                1 -> {activity?.let { ctx ->
                    fragmentManager?.let { fragmentManager ->
                        val ids = LinkedHashSet(selectedIds)
                        GlobalScope.launch(ThreadPools.dispatcher) {
                            addToPlaylistDialogCoroutine(ids, handle, ctx, fragmentManager)
                        }
                    }
                }}
                // Unlike the other actions this runs in the view lifecycle scope, so it is
                // cancelled when the view is destroyed.
                2 -> {viewLifecycleOwner.lifecycleScope.launch(ThreadPools.dispatcher) {
                    createPlaylistCoroutine(this@TracksTabFragment)
                }}
                4 -> {val ids = LinkedHashSet(selectedIds)
                    GlobalScope.launch(ThreadPools.dispatcher){AddToQueueCoroutine(ids, handle).run()}}
                5 -> {val ids = LinkedHashSet(selectedIds)
                    GlobalScope.launch(ThreadPools.dispatcher){PlayNextCoroutine2(ids, handle).run()}}
                else -> return AppHelpers.handleMenuAction(item.itemId)
            }
        }
        return true
    }


    override fun onPrepareOptionsMenu(menu: Menu) {
        if (activity != null && activity is MainActivity) {
            val tabPosition = (activity as MainActivity).viewPager!!.currentItem
            // Menu changes apply only when the pager shows the tab whose position AppHolder stores
            // at index 6.
            if (tabPosition == AppHolder.getInstance().getTabPositions()[6]) {
                val selectedIds = adapter!!.selectedIds
                if (selectedIds.isEmpty()) {
                    if (activity != null) {
                        menu.removeGroup(0)
                        MenuHelper.addDefaultItems(menu)
                    }
                    if (activity is MainActivity) {
                        (activity as MainActivity?)?.updateOverflowIcon()
                    }
                } else {
                    // Group 0 is cleared first so repeated calls do not stack duplicate items; a
                    // missing context gives empty titles.
                    menu.removeGroup(0)
                    menu.add(
                        0,
                        0,
                        0,
                        context?.resources?.getString(R.string.delete) ?: ""
                    ).setIcon(R.drawable.ic_delete_white_36dp)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

                    menu.add(
                        0,
                        5,
                        0,
                        context?.resources?.getString(R.string.play_next) ?: ""
                    )
                    menu.add(
                        0,
                        1,
                        0,
                        context?.resources?.getString(R.string.add_to_playlist) ?: ""
                    ).setIcon(R.drawable.ic_playlist_add_white_36dp)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    menu.add(
                        0,
                        2,
                        0,
                        context?.resources?.getString(R.string.play_as_playlist) ?: ""
                    ).setIcon(R.drawable.ic_action_play_as_playlist)
                    menu.add(
                        0,
                        4,
                        0,
                        context?.resources?.getString(R.string.add_to_queue) ?: ""
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds all rows on return; does nothing before the adapter exists.
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.tf_tracks_recycler)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // A row's "add to playlist" hands its track id here; the add-to-playlist dialog opens for it.
        val listener: (Any?) -> Unit = {
            val act = activity
            val fragmentManager = fragmentManager
            if (act != null && adapter != null && fragmentManager != null) {
                val listener = adapter!!
                // The row passes its id as Any?; anything other than a Long fails this cast.
                val selectedIds = LinkedHashSet(listOf(it as Long))
                GlobalScope.launch(ThreadPools.io) {
                    addToPlaylistDialogCoroutine(selectedIds, listener, act, fragmentManager)
                }
            }
        }
        // Created before the chips and showTrackCoroutine are set up, so any TracksLoader run
        // started after this finds a non-null adapter.
        adapter = TracksTabAdapter(this, listener)
        recyclerView?.adapter = adapter
        val offline = view.findViewById<View>(R.id.offline)
        val online = view.findViewById<View>(R.id.online)
        // Offline starts highlighted; each chip's listener gets itself, the other chip and its
        // index, 0 for offline and 1 for online.
        offline.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
        offline.setOnClickListener(TabClickListener(this, offline, online, 0))
        online.setOnClickListener(TabClickListener(this, online, offline, 1))
        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.dispatcher) {
            showTrackCoroutine(this@TracksTabFragment, offline, online)
        }
    }

    override fun onPlaystateChanged() {
        // Requires onViewCreated to have run, since recyclerView is read with !!.
        recyclerView!!.adapter?.notifyDataSetChanged()
    }

    fun reloadTracks() {
        loadTracks(filter)
    }

    fun loadTracks(playlist: Playlist?) {
        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.dispatcher) {
            // Null search text clears any user filter; viewLifecycleOwner throws when no view
            // exists, so call this only while the view is alive.
            TracksLoader(playlist, this@TracksTabFragment, null)
        }
    }

    suspend fun fetchEachTrack(playlist: Playlist) {
        // Issues one insertTracks call per selected id, in the set's iteration order; with nothing
        // selected nothing is inserted.
        adapter!!.selectedIds.forEach {
            LibraryRepository.database.playlistTrackDao().insertTracks(playlist.id, listOf(it))
        }
    }
}
