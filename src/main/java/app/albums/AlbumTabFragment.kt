/*
 * Shows the library's visible tracks grouped into albums in a two-column grid, and when an album
 * is tapped, swaps the same list to that album's tracks. reloadAlbums fills albumAdapter.items
 * with one TrackIdSet per album from a grouped SQL query. The menu actions turn the selected album
 * names into track ids through those items, or take selectionAdapter's selected ids, then hand
 * them to play, queue, playlist or delete work on a background pool. setupRecycler must run before
 * any menu call or action, because those paths use albumAdapter, selectionAdapter and recyclerView
 * with non-null assertions.
 */
package app.albums

import android.os.Bundle
import android.os.CancellationSignal
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.LibraryRepository
import app.actions.BatchActionTask
import app.media.query.CursorTask
import app.media.query.TrackDaoImpl
import app.model.TrackIdSet
import app.ui.ItemClickCallback
import app.util2.ThreadPools
import app.events.LibraryRefreshEvent
import app.model.Playlist
import app.playlist.queue.addToPlaylistDialogCoroutine
import app.playlist.queue.AddToQueueCoroutine
import app.playlist.queue.PlayNextCoroutine2
import app.playlist.queue.PlaySelectedCoroutine
import app.support.AppUtils
import app.support.MenuHelper
import app.tracks.TracksTabAdapter
import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * One RecyclerView switches between the album grid (AlbumAdapter) and one album's track list
 * (TracksTabAdapter). The options menu and the menu actions pick their behaviour from whichever
 * adapter is attached.
 */
class AlbumTabFragment : TabFragment() {
    // View cache, cleared when the view is destroyed
    private val viewCache = mutableMapOf<Int, View>()

    // Core components for album display and track management
    var albumAdapter: AlbumTabAdapter? = null
    /**
     * Re-pointed at the list view each time the grid or track mode is built; the menu code reads
     * its adapter's type to tell the two modes apart.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Null until an album is first tapped; it keeps its last track adapter after the grid comes
     * back.
     */
    var selectionAdapter: TracksTabAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.album_tab_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecycler(view)
    }

    /**
     * Also reached from onBackPressed with the fragment's view, so each call starts over: a new
     * grid adapter with no selection, a click listener, and a reload of the album rows.
     */
    fun setupRecycler(b: View?) {
        recyclerView = b!!.findViewById(R.id.alf_album_recycler)
        if (recyclerView != null) {
            recyclerView!!.layoutManager = GridLayoutManager(context, 2)
        }
        // A fresh adapter on every call, so any album selection held by the previous one is
        // dropped.
        albumAdapter =
            AlbumTabAdapter(viewLifecycleOwner.lifecycleScope)
        recyclerView?.adapter = albumAdapter
        recyclerView?.adapter?.notifyDataSetChanged()

        albumAdapter!!.listener = object : ItemClickCallback {

            override fun onItemClick(position: Int) {

                // The name is read before the adapter is replaced, while position still indexes
                // the album rows.
                val selectedAlbum: String? = albumAdapter!!.items[position].name
                recyclerView = b.findViewById(R.id.alf_album_recycler)
                if (recyclerView != null) {
                    recyclerView!!.layoutManager =
                        LinearLayoutManager(
                            context
                        )
                }

                // Each tap builds a new track adapter, so track selections from a previously
                // opened album are not carried over.
                val selectionListener =
                    TrackSelectionListener(this@AlbumTabFragment)
                selectionAdapter =
                    TracksTabAdapter(this@AlbumTabFragment, selectionListener)
                recyclerView?.adapter = selectionAdapter
                recyclerView?.adapter?.notifyDataSetChanged()

                // rebuildTrackView is a suspend member of TabFragment; it is given the tapped
                // album's name and runs on the background pool, tied to the view's lifecycle.
                viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {

                    rebuildTrackView(selectedAlbum)
                }

                // Posted after the mode switch, so receivers see the track adapter already
                // attached.
                EventBus.getDefault()
                    .post(LibraryRefreshEvent())
            }
        }


        // The refresh event goes out before the album query starts; the grid stays empty until
        // reloadAlbums posts its result.
        EventBus.getDefault().post(LibraryRefreshEvent())

        reloadAlbums()
    }




    /**
     * Runs the query on the background pool and only touches the adapter on the main thread, since
     * RecyclerView data must change there.
     */
    fun reloadAlbums() {
        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {

            // The cast relies on the DAO being the generated TrackDaoImpl, whose database and
            // instance CursorTask needs.
            val dao = LibraryRepository.database.trackDao() as TrackDaoImpl
            // One row per album of visible tracks, with its artwork and track ids
            @Suppress("UNCHECKED_CAST")
            val albums = CoroutinesRoom.execute(dao.database, false, CancellationSignal(), CursorTask(dao, RoomSQLiteQuery.acquire(
                "SELECT album, album_lower, (artist ||'_CountOfArtists'|| COUNT(DISTINCT artist)) AS artist, album_art_web, album_art, id _id, group_concat(id) trackIds FROM track WHERE visible = 1  GROUP BY lower(album_lower) ORDER BY lower(album_lower)", 0), 13)) as List<TrackIdSet>?

            withContext(Dispatchers.Main) {
                // Cleared before the null check, so a null result leaves the grid empty rather
                // than showing stale albums.
                albumAdapter?.items?.clear()
                if (albums != null) {
                    albumAdapter?.items?.addAll(albums)

                }
                // In SQLite the artist column holds one artist of the group joined to the count of
                // distinct artists; an album with tracks by two artists yields a name like
                // A_CountOfArtists2. group_concat packs every visible track id of the album into
                // trackIds.
                recyclerView?.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The menu is rebuilt only while the pager shows this tab. It shows album actions when the
     * grid has a selection, track actions when an opened album has a selection, and the default
     * items otherwise.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (activity != null) {
            if (activity is MainActivity) {
                val mainActivity = activity as MainActivity
                val index =
                    mainActivity.viewPager!!.currentItem
                // The tab position is read from index 4 of the positions list held by AppHolder;
                // on any other page the menu is left as it is.
                if (index == AppHolder.getInstance().getTabPositions()[4]) {
                    if (recyclerView!!.adapter is AlbumTabAdapter && albumAdapter!!.selectedKeys.isNotEmpty()) {
                        // Group 0 is cleared first so that items added on an earlier prepare are
                        // not added twice.
                        menu.removeGroup(0)

                        // Item ids here must match the album-mode branches of
                        // onOptionsItemSelected (11, 2, 1, 3, 9, 10).
                        menu.add(0, 11, 0, context?.resources?.getString(R.string.play_all)
                                ?: "").setIcon(R.drawable.ic_play_arrow_white_36dp)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        // The ids passed here are what onOptionsItemSelected dispatches on;
                        // changing one without the matching branch silently swaps actions.
                        menu.add(
                            0,
                            2,
                            0,
                            context?.resources?.getString(R.string.add_to_playlist) ?: ""
                        )
                            .setIcon(R.drawable.ic_playlist_add_white_36dp)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        menu.add(
                            0,
                            1,
                            0,
                            context?.resources?.getString(R.string.delete) ?: ""
                        )
                            .setIcon(R.drawable.ic_delete_white_36dp)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        menu.add(
                            0,
                            3,
                            0,
                            context?.resources?.getString(R.string.play_as_playlist) ?: ""
                        ).setIcon(R.drawable.ic_action_play_as_playlist)
                        menu.add(
                            0,
                            9,
                            0,
                            context?.resources?.getString(R.string.play_next)
                                ?: ""
                        )
                        menu.add(0, 10, 0, context?.resources?.getString(R.string.add_to_queue)
                                ?: "")
                    } else if (recyclerView!!.adapter is TracksTabAdapter && selectionAdapter!!.selectedIds.isNotEmpty()) {
                        // Same reset as the album branch, since a user can move between modes
                        // without the menu being recreated.
                        menu.removeGroup(0)

                        // Track-mode item ids must match the branches that read selectionAdapter
                        // (12, 5, 6, 7, 8).
                        menu.add(0, 12, 0, context?.resources?.getString(R.string.play_all) ?: "")
                            .setIcon(R.drawable.ic_play_arrow_white_36dp)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        // Play next has no icon or show-as-action, so it sits in the overflow like
                        // play as playlist and add to queue.
                        menu.add(0, 5, 0, context?.resources?.getString(R.string.play_next) ?: "")
                        menu.add(
                            0,
                            6,
                            0,
                            context?.resources?.getString(R.string.add_to_playlist) ?: ""
                        )
                            .setIcon(R.drawable.ic_playlist_add_white_36dp)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        menu.add(
                            0,
                            7,
                            0,
                            context?.resources?.getString(R.string.play_as_playlist) ?: ""
                        ).setIcon(R.drawable.ic_action_play_as_playlist)
                        menu.add(
                            0,
                            8,
                            0,
                            context?.resources?.getString(R.string.add_to_queue)
                                ?: ""
                        )
                    } else {
                        // No selection in either mode: the default items come back and the
                        // overflow icon is refreshed.
                        if (activity != null) {
                            menu.removeGroup(0)

                            MenuHelper.addDefaultItems(menu)
                        }

                        if (activity is MainActivity) {
                            val mainActivity1 = activity as MainActivity
                            mainActivity1.updateOverflowIcon()
                        }
                    }
                }
            }
        }
    }

    /**
     * Album actions read selectedKeys from albumAdapter; track actions read selectedIds from
     * selectionAdapter. Ids and ordering are copied on the main thread before work is launched, so
     * the work uses the selection as it was when the item was tapped.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        AppUtils.toMenuAction(id)
        // Read for every item id, so this throws if the grid has never been set up.
        val adapter = albumAdapter!!

        // Captured now and handed to the delete coroutine, which then queries by these names off
        // the main thread.
        val selectNames = adapter.selectedKeys
        when (id) {
            1 -> {
                viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                    collectIdsForNames(selectNames)
                }
            }
            2 -> {
                activity?.let { act ->
                    fragmentManager?.let { fm ->
                        val albumAdapter = adapter
                        // Ids are resolved from the loaded album rows, not from the database, so
                        // albums missing from the last reload contribute nothing.
                        val set = getTrackIdsForNames(selectNames).toMutableSet()
                        GlobalScope.launch(ThreadPools.background) {
                            addToPlaylistDialogCoroutine(set, albumAdapter, act, fm)
                        }
                    }
                }
            }
            3 -> {
                viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                    playAsPlaylistAlbum()
                }
            }
            4 -> {

            }
            5 -> {
                // LinkedHashSet keeps the selection's iteration order while detaching it from
                // later changes to the adapter.
                val ids = LinkedHashSet(selectionAdapter!!.selectedIds)
                val fragment = selectionAdapter!!
                GlobalScope.launch(ThreadPools.background) {
                    PlayNextCoroutine2(ids, fragment).run()
                }
            }
            6 -> {
                activity?.let { act ->
                    fragmentManager?.let { fm ->
                        val albumAdapter = adapter
                        // A mutable copy, the same shape addToPlaylistDialogCoroutine receives
                        // from the album branch.
                        val set =
                            selectionAdapter!!.selectedIds.toMutableSet()
                        GlobalScope.launch(ThreadPools.background) {
                            addToPlaylistDialogCoroutine(set, albumAdapter, act, fm)
                        }
                    }
                }
            }
            7 -> {
                viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                    playAsPlaylist()
                }
            }
            8 -> {
                val ids = LinkedHashSet(selectionAdapter!!.selectedIds)
                val fragment = selectionAdapter!!
                GlobalScope.launch(ThreadPools.background) {
                    AddToQueueCoroutine(ids, fragment).run()
                }
            }
            9 -> {
                // Ids come in album-row order, then in the order group_concat listed them within
                // each album.
                val ids = getTrackIdsForNames(adapter.selectedKeys)
                val fragment = adapter
                GlobalScope.launch(ThreadPools.background) {
                    PlayNextCoroutine2(ids, fragment).run()
                }
            }
            10 -> {
                val ids = getTrackIdsForNames(adapter.selectedKeys)
                val fragment = adapter
                GlobalScope.launch(ThreadPools.background) {
                    AddToQueueCoroutine(ids, fragment).run()
                }
            }
            // With albums selected, only their tracks play; with none, every loaded album's tracks
            // are joined and played.
            11 -> {
                if (adapter.selectedKeys.isNotEmpty()) {
                    val ids = getTrackIdsForNames(adapter.selectedKeys)
                    GlobalScope.launch(ThreadPools.background) {
                        PlaySelectedCoroutine(
                            ids,
                            adapter
                        ).run()
                    }
                } else {
                    // Nothing selected: join the track ids of every album
                    var all = LongArray(0)
                    // Each album with ids grows the array: rows holding [1, 2] then [5] give sizes
                    // 0, 2, 3 and the result [1, 2, 5]. Rows with null trackIds are skipped.
                    adapter.items.forEach { album ->
                        album.trackIds?.let { ids ->
                            val merged = LongArray(all.size + ids.size)
                            System.arraycopy(all, 0, merged, 0, all.size)
                            System.arraycopy(ids, 0, merged, all.size, ids.size)
                            all = merged
                        }
                    }
                    // Copied into a val so the launched coroutine captures the finished array, not
                    // the var.
                    val allIds = all
                    viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                        playAlbum(allIds)
                    }
                }
            }
            12 -> {
                // With no tracks selected, the opened album's full track list is played instead.
                if (selectionAdapter!!.selectedIds.isNotEmpty()) {
                    val ids = selectionAdapter!!.selectedIds
                    val albumAdapter = adapter
                    GlobalScope.launch(ThreadPools.background) {
                        PlaySelectedCoroutine(ids, albumAdapter).run()
                    }
                } else {
                    val tracks = selectionAdapter!!.items
                    viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                        playTracks(tracks)
                    }
                }
            }
            else -> {
                activity
                // Ids not handled here go to the shared handler, whose result becomes this call's
                // result.
                return AppUtils.onMenuItemSelected(id)
            }
        }
        return true
    }

    /**
     * Membership is tested against each row's name, so rows sharing a selected name all
     * contribute. Rows whose trackIds is null add nothing, and no selection returns an empty list.
     */
    fun getTrackIdsForNames(names: Set<String>): List<Long> {
        val allIds = mutableListOf<Long>()
        albumAdapter!!.items.forEach {
            if (it.name in names) {
                it.trackIds?.forEach { id -> allIds.add(id) }
            }
        }
        return allIds
    }






    /**
     * Walks albumAdapter's current selection, so the result reflects the grid at call time. Each
     * track id is inserted in its own insertTracks call, in album-row order.
     */
    suspend fun collectAlbumTrackIds(playlist: Playlist) {
        albumAdapter!!.items.forEach {
            if (it.name in albumAdapter!!.selectedKeys) {
                (it.trackIds ?: LongArray(0)).forEach { id ->
                    LibraryRepository.database.playlistTrackDao().insertTracks(playlist.id, listOf(id))
                }
            }
        }
    }

    /**
     * Unlike getTrackIdsForNames, this asks the database directly, with no visible filter: each
     * name is lowercased with the default locale and matched exactly against album_lower. A name
     * with no matching rows adds nothing.
     */
    private suspend fun collectIdsForNames(names: Set<String>) {
        val allIds = mutableListOf<Long>()
        names.forEach { name ->
            LibraryRepository.database.query(SimpleSQLiteQuery("select id from track where album_lower = ?", arrayOf<Any>(name.lowercase(Locale.getDefault())))).use { c ->
                while (c.moveToNext()) allIds.add(c.getLong(0))
            }
        }
        // The task needs a Context and runs its own UI, so it is started on the main thread.
        withContext(Dispatchers.Main) {
            // If the fragment has been detached meanwhile, the collected ids are dropped and
            // nothing is deleted.
            val ctx = context ?: return@withContext
            // Confirms, deletes the tracks, then reloads the albums.
            val task = BatchActionTask(2L, allIds, ctx)
            task.callback = OperationCallback(this@AlbumTabFragment, 0)
            task.start()
        }
    }

    /**
     * One insertTracks call per selected id, in the selection's iteration order.
     */
    suspend fun collectSelectedTrackIds(playlist: Playlist) {
        selectionAdapter!!.selectedIds.forEach { id ->
            LibraryRepository.database.playlistTrackDao().insertTracks(playlist.id, listOf(id))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun clearCachedViews() {
        viewCache.clear()
    }

    /**
     * Only notifies whichever adapter is currently attached, grid or track list.
     */
    override fun refreshAdapter() {
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /** An opened album (the track adapter) goes back to the album grid. */
    override fun onBackPressed(): Boolean {
        // Returning false in grid mode lets the caller handle back; in track mode the grid is
        // rebuilt and its albums reloaded.
        if (recyclerView?.adapter !is TracksTabAdapter) return false
        setupRecycler(view)
        return true
    }

    
    companion object {
        const val ZERO_VALUE = 0
    }

}
