package app.artist.tasks

import android.os.CancellationSignal
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ThreadPools
import app.model.Playlist
import app.media.query.CursorTask
import app.media.query.TrackDaoImpl
import app.model.ArtistArtworkTrackIds
import app.playlist.queue.AddToQueueCoroutine
import app.playlist.queue.PlayNextCoroutine2
import app.playlist.queue.PlaySelectedCoroutine
import app.playlist.queue.QueuePlaylistHelper
import app.playlist.queue.addToPlaylistDialogCoroutine
import app.support.AppUtils
import app.support.MenuHelper
import app.tracks.TracksTabAdapter
import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import app.storage.LibraryRepository
import app.events.LibraryRefreshEvent
import freemusic.player.R
import app.ui.PlaylistItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import app.playlist.PlaylistType
import app.playlist.PlaylistOwner

class ArtistsTabFragment : TabFragment() {
    /**
     * Shared by the artist grid and the track list; setupViews and the item click listener swap
     * its layout manager and adapter, and the menu code tests which adapter is attached to choose
     * its branch.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Artist grid adapter, replaced by a new instance on every setupViews call.
     */
    var adapter: ArtistsTabAdapter? = null
    /**
     * Track list for the opened artist; null until an artist is tapped, which is why ids 5, 8 and
     * 12, offered only while the track adapter is attached, can dereference it with !!.
     */
    var selectionAdapter: TracksTabAdapter? = null

    /**
     * DEFAULT_MODE selects local files in the artist query and in the chip highlighting; any other
     * value selects the soundcloud and short-path set.
     */
    var mode = DEFAULT_MODE


    /**
     * Suspends on a Room query, so it runs from a background coroutine. Each row carries an
     * artist, its artwork and a comma-joined list of track ids, grouped and sorted by
     * lower(artist_lower) so names differing only in case merge into one entry.
     */
    private suspend fun loadArtists(): List<PlaylistItem> {
        val artists = ArrayList<PlaylistItem>()
        val dao = LibraryRepository.database.trackDao() as TrackDaoImpl
        // The two queries differ only in their path filter and the number passed to CursorTask;
        // both return visible tracks only.
        @Suppress("UNCHECKED_CAST")
        val genreItems = if (mode != DEFAULT_MODE)
            CoroutinesRoom.execute(dao.database, false, CancellationSignal(), CursorTask(dao, RoomSQLiteQuery.acquire("select artist, artist_art, group_concat(id) trackIds from track where visible = 1 and ((path not like '%/%' and length(path) = 11) or path like 'soundcloud://%') group by lower(artist_lower) order by lower(artist_lower)", 0), 16)) as List<ArtistArtworkTrackIds>
        else
            CoroutinesRoom.execute(dao.database, false, CancellationSignal(), CursorTask(dao, RoomSQLiteQuery.acquire("select artist, artist_art, group_concat(id) trackIds from track where visible = 1 and path like '%/%' and path not like 'soundcloud://%' group by lower(artist_lower) order by lower(artist_lower)", 0), 17)) as List<ArtistArtworkTrackIds>

        // The row's position in the sorted result is passed as the first PlaylistItem argument.
        genreItems.forEachIndexed { index, genreEntry ->
            // track ids are stored as a comma-separated string
            val ids = genreEntry.trackIds
            // A null or blank id list yields an empty array instead of reaching the parse below.
            val trackIds = if (ids.isNullOrBlank()) {
                longArrayOf()
            } else {
                // Each id goes through toInt, so a value outside Int range throws
                // NumberFormatException; for example "12,40,7" becomes [12, 40, 7].
                ids.split(",").toTypedArray().map { it.toInt().toLong() }.toLongArray()
            }
            artists.add(PlaylistItem(
                    index, genreEntry.image, genreEntry.artist, trackIds))
        }
        return artists
    }

    /**
     * The ids handled here match onPrepareOptionsMenu: 1, 3, 9, 10 and 11 act on the checked
     * artists, and 5, 6, 7, 8 and 12 act on the opened artist's tracks. Inputs are read on the
     * main thread before launching, so each job gets them as they stood at the tap. Jobs on
     * GlobalScope outlive the view; jobs on viewLifecycleOwner.lifecycleScope are cancelled with
     * it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppUtils.toMenuAction(item.itemId)

        when (item.itemId) {
            1 -> {
                val activity = activity
                if (activity != null) {
                    adapter?.let { adapter ->
                        fragmentManager?.let { fm ->
                            val ids = LinkedHashSet(getCheckedIds())
                            GlobalScope.launch(ThreadPools.background) {
                                addToPlaylistDialogCoroutine(ids, adapter, activity, fm)
                            }
                        }
                    }
                }
            }
            2, 4 -> {

            }
            3 -> {
                val artistsAdapter = adapter!!
                viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                    PlayAsPlaylistJob(artistsAdapter).run()
                }
            }
            5 -> {
                // The track adapter's selection is copied into a set before the background job
                // starts.
                val selectedIds = LinkedHashSet(selectionAdapter!!.selectedIds)
                val tracksAdapter = selectionAdapter!!
                GlobalScope.launch(ThreadPools.background) {
                    PlayNextCoroutine2(selectedIds, tracksAdapter).run()
                }
            }
            6 -> {
                val activity = activity
                if (activity != null) {
                    selectionAdapter?.let { adapter ->
                        fragmentManager?.let { fm ->
                            val ids = LinkedHashSet(adapter.selectedIds)
                            GlobalScope.launch(ThreadPools.background) {
                                addToPlaylistDialogCoroutine(ids, adapter, activity, fm)
                            }
                        }
                    }
                }
            }
            7 -> {
                viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                    playAsPlaylistJob2()
                }
            }
            8 -> {
                val selectedIds = LinkedHashSet(selectionAdapter!!.selectedIds)
                val tracksAdapter = selectionAdapter!!
                GlobalScope.launch(ThreadPools.background) {
                    AddToQueueCoroutine(selectedIds, tracksAdapter).run()
                }
            }
            9 -> {
                adapter?.let { adapter ->
                    val ids = getCheckedIds()
                    GlobalScope.launch(ThreadPools.background) {
                        PlayNextCoroutine2(ids, adapter).run()
                    }
                }
            }
            10 -> {
                val ids = getCheckedIds()
                val artistsAdapter = adapter!!
                GlobalScope.launch(ThreadPools.background) {
                    AddToQueueCoroutine(ids, artistsAdapter).run()
                }
            }
            11 -> {
                // Checked artists: their track ids are gathered in grid order, the same way
                // getCheckedIds does.
                if (adapter!!.checkedKeys.isNotEmpty()) {
                    val checkedKeys = adapter!!.checkedKeys
                    val trackIds = mutableListOf<Long>()
                    adapter!!.items.forEach {
                        if (it.title in checkedKeys) {
                            val ids = it.trackIds ?: longArrayOf()
                            ids.forEach { id ->
                                trackIds.add(id)
                            }
                        }
                    }
                    val artistsAdapter = adapter!!
                    GlobalScope.launch(ThreadPools.background) {
                        PlaySelectedCoroutine(trackIds, artistsAdapter).run()
                    }
                } else {
                    // Nothing checked: every artist's tracks, in grid order, are handed to
                    // QueuePlaylistHelper.playTracks.
                    val trackIds = mutableListOf<Long>()
                    adapter!!.items.forEach {
                        val ids = it.trackIds ?: longArrayOf()
                        ids.forEach { id ->
                            trackIds.add(id)
                        }
                    }
                    viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                        QueuePlaylistHelper.playTracks(trackIds)
                    }
                }
            }
            12 -> {
                // Selected tracks go to PlaySelectedCoroutine; with none selected, the opened
                // artist's whole track list is played.
                if (selectionAdapter!!.selectedIds.isNotEmpty()) {
                    val selectedIds = selectionAdapter!!.selectedIds
                    val tracksAdapter = selectionAdapter!!
                    GlobalScope.launch(ThreadPools.background) {
                        PlaySelectedCoroutine(selectedIds, tracksAdapter).run()
                    }
                } else {
                    val tracks = selectionAdapter!!.items
                    viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                        QueuePlaylistHelper.playTracks(tracks)
                    }
                }
            }
            else -> return AppUtils.onMenuItemSelected(item.itemId)
        }
        // Every id matched above, including 2 and 4, reports the event as consumed.
        return true
    }

    /**
     * Runs only when the host is MainActivity and its pager shows this tab, whose index is entry 3
     * of the tab position list.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (activity == null ||
                activity !is MainActivity)
            return
        val pager = (activity as MainActivity).viewPager!!
        if (pager.currentItem != AppHolder.getInstance().getTabPositions()[3]) {
            return
        }
        // Artist grid with a selection. A null adapter or null checkedKeys also passes, since the
        // test only rejects isEmpty() returning true.
        if (recyclerView?.adapter is ArtistsTabAdapter && adapter?.checkedKeys?.isEmpty() != true) {
            // Clearing group 0 first stops items from piling up across calls, because every item
            // below is added to group 0.
            menu.removeGroup(0)
            val playSelection = context?.resources?.getString(R.string.play_all) ?: ""
            val item0 = menu.add(0, 11, 0, playSelection)
            item0.setIcon(R.drawable.ic_play_arrow_white_36dp)
            item0.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

            val addToPlaylist = context?.resources?.getString(R.string.add_to_playlist) ?: ""
            val item1 = menu.add(0, 1, 0, addToPlaylist)
            item1.setIcon(R.drawable.ic_playlist_add_white_36dp)
            item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

            val delete = context?.resources?.getString(R.string.delete) ?: ""
            val item2 = menu.add(0, 2, 0, delete)
            item2.setIcon(R.drawable.ic_delete_white_36dp)
            item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

            val playOrderedSelection = context?.resources?.getString(R.string.play_as_playlist) ?: ""
            menu.add(0, 3, 0, playOrderedSelection)
                    .setIcon(R.drawable.ic_action_play_as_playlist)

            val playNext = context?.resources?.getString(R.string.play_next) ?: ""
            menu.add(0, 9, 0, playNext)
            val addToQueue = context?.resources?.getString(R.string.add_to_queue) ?: ""
            menu.add(0, 10, 0, addToQueue)
        } else if (recyclerView?.adapter is TracksTabAdapter &&
                selectionAdapter?.selectedIds?.isEmpty() != true
        ) {
            // Track list branch: same clear-then-add pattern, using ids 12, 5, 6, 7 and 8 so the
            // handler can tell them apart from the grid's ids.
            menu.removeGroup(0)
            val playSelection = context?.resources?.getString(R.string.play_all) ?: ""
            val item0 = menu.add(0, 12, 0, playSelection)
            item0.setIcon(R.drawable.ic_play_arrow_white_36dp)
            item0.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

            val playNext = context?.resources?.getString(R.string.play_next) ?: ""
            menu.add(0, 5, 0, playNext)

            val addSelectionToPlaylist = context?.resources?.getString(R.string.add_to_playlist) ?: ""
            val item1 = menu.add(0, 6, 0, addSelectionToPlaylist)
            item1.setIcon(R.drawable.ic_playlist_add_white_36dp)
            item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

            val playSelectionSortedByAlbum = context?.resources?.getString(R.string.play_as_playlist) ?: ""
            menu.add(0, 7, 0, playSelectionSortedByAlbum)
                    .setIcon(R.drawable.ic_action_play_as_playlist)

            val addToQueue = context?.resources?.getString(R.string.add_to_queue) ?: ""
            menu.add(0, 8, 0, addToQueue)

        } else if (activity != null) {
            // Nothing checked or selected: the default items replace the selection actions.
            menu.removeGroup(0)
            MenuHelper.addDefaultItems(menu)
            (activity as MainActivity).updateOverflowIcon()
        }
    }

    /**
     * Redraws whichever adapter, grid or track list, is attached; recyclerView must already be set
     * by setupViews.
     */
    override fun refresh() {
        if (recyclerView!!.adapter != null)
            recyclerView!!.adapter!!.notifyDataSetChanged()
    }

    /**
     * Flattens the track ids of artists whose title is in checkedKeys, in grid order. For example,
     * A=[1,2] and B=[3] with {B} checked give [3]; an artist with null trackIds adds nothing.
     */
    fun getCheckedIds(): List<Long> {
        val checkedKeys = adapter!!.checkedKeys
        val trackIds = ArrayList<Long>()
        adapter!!.items.forEach { artist ->
            if (artist.title in checkedKeys) {
                val ids = artist.trackIds ?: longArrayOf()
                ids.forEach { id ->
                    trackIds.add(id)
                }
            }
        }
        return trackIds
    }


    /**
     * Restores the grid: a fresh ArtistsTabAdapter in a two-column layout, the mode chips, a
     * LibraryRefreshEvent, then reload. It casts the host to MainActivity and uses the view
     * lifecycle, so it runs from onViewCreated or later.
     */
    fun setupViews(view: View?) {
        recyclerView = view?.findViewById(R.id.af_artists_recycler)
        recyclerView?.layoutManager = GridLayoutManager(context, 2)
        adapter = ArtistsTabAdapter((activity as MainActivity), viewLifecycleOwner.lifecycleScope)
        adapter?.itemClickListener = object : ArtistsTabAdapter.OnItemClickListener {
            // A tap swaps the same RecyclerView to a linear list backed by a new TracksTabAdapter
            // and hides sc_container. It then loads that artist's tracks in the background from a
            // Playlist of type ARTIST filtered by the tapped title. A null title does nothing.
            override fun onItemClick(position: Int) {
                val artistKey = adapter!!.items[position].title
                view?.let { view ->
                    artistKey?.let { artist ->
                        val path = StringBuilder()
                        val scContainer = view.findViewById<View>(R.id.sc_container)
                        scContainer?.visibility = View.GONE

                        if (mode == DEFAULT_MODE) {
                            path.append("path like '%/%'").append(" and ")
                                    .append("path not like 'soundcloud://%'")
                        } else {
                            path.append("(")
                                    .append("path not like '%/%'").append(" and ").append("length(")
                                    .append("path").append(") = 11)").append(" or ")
                                    .append("path like 'soundcloud://%'")
                        }

                        val playlist = Playlist(type = PlaylistType.ARTIST.toString(), typeFilter = artist)
                        recyclerView = view.findViewById(R.id.af_artists_recycler)
                        recyclerView?.layoutManager = LinearLayoutManager(context)
                        val itemIdCallback = ArtistIdCallback(this@ArtistsTabFragment)
                        selectionAdapter = TracksTabAdapter(this@ArtistsTabFragment, itemIdCallback)
                        recyclerView?.adapter = selectionAdapter
                        recyclerView?.adapter?.notifyDataSetChanged()
                        EventBus.getDefault().post(LibraryRefreshEvent())
                        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                            rebuildTrackViewJob(playlist)
                        }
                    }
                }
            }
        }
        recyclerView?.adapter = adapter

        view?.findViewById<View>(R.id.sc_container)?.visibility = View.VISIBLE
        val localMusic = view?.findViewById<View>(R.id.ar_offline)
        val cloudMusic = view?.findViewById<View>(R.id.ar_online)

        // The chip matching the current mode gets the focused drawable, and the other gets the
        // plain one.
        if(mode == DEFAULT_MODE) {
            localMusic?.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
            cloudMusic?.setBackgroundResource(R.drawable.shape_chip_drawable)
        } else {
            cloudMusic?.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
            localMusic?.setBackgroundResource(R.drawable.shape_chip_drawable)
        }
        localMusic?.setOnClickListener(ChipClickListener(this, localMusic, cloudMusic,
                0))
        cloudMusic?.setOnClickListener(ActionClickListener(this, cloudMusic, localMusic,
                0))

        EventBus.getDefault().post(LibraryRefreshEvent())
        // Fills the adapter created above; reload replaces its items rather than appending.
        reload()
    }

    /** An opened artist (the track adapter) goes back to the artist grid. */
    override fun onBackPressed(): Boolean {
        // While the grid is attached, back handling is left to the caller; from the track list,
        // setupViews rebuilds the grid and reloads artists, and returning true consumes the press.
        if (recyclerView?.adapter !is TracksTabAdapter) return false
        setupViews(view)
        return true
    }

    fun reload() {
        // The view's lifecycle scope cancels the load if the view is destroyed. Items are cleared
        // and refilled together on Main, so the adapter sees a single change.
        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
            val artists = loadArtists()
            withContext(Dispatchers.Main) {
                adapter?.items?.clear()
                adapter?.items?.addAll(artists)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.artists_tab_fragment,
                container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews(view)
    }

    companion object {
        /**
         * Mode 0 selects local files, and the grid starts in it because mode is initialised to
         * this value.
         */
        const val DEFAULT_MODE = 0
    }
}
