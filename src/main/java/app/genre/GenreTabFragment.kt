/*
 * Shows the library's genres as a two-column grid and, once a genre is tapped, turns the same
 * RecyclerView into a track list for that genre, so one view switches between GenreAdapter and
 * TracksTabAdapter. onPrepareOptionsMenu builds the menu from whichever adapter is attached and
 * whether it has a selection. onOptionsItemSelected turns those item ids into playback, queue,
 * playlist or delete jobs that run on ThreadPools.io. Genre rows come from a grouped SQL query in
 * reloadGenres, and the track ids each row carries are what the genre actions expand into. Back
 * navigation rebuilds the grid by calling setupRecyclerView again.
 */
package app.genre

import android.os.CancellationSignal
import app.model.AlbumIdSet
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import app.media.query.CursorTask
import app.media.query.TrackDaoImpl
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ThreadPools
import app.events.LibraryRefreshEvent
import app.actions.BatchActionTask
import app.albums.OperationCallback
import app.model.Playlist
import app.storage.LibraryRepository
import app.playlist.queue.addToPlaylistDialogCoroutine
import app.playlist.queue.AddToQueueCoroutine
import app.playlist.queue.PlayNextCoroutine2
import app.playlist.queue.PlaySelectedCoroutine
import app.playlist.queue.QueuePlaylistHelper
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
import java.util.LinkedHashSet
import java.util.Locale

/**
 * Menu handlers and coroutine bodies read the adapter fields, and the view code replaces them, so
 * each action acts on whichever adapter was current when it ran.
 */
class GenreTabFragment : TabFragment() {

    companion object {
        /**
         * Serves as both the group id and the order of every item added here, so
         * removeGroup(DEFAULT_MODE) clears group 0, which holds all of this fragment's items,
         * before they are added again.
         */
        const val DEFAULT_MODE = 0
    }

    /**
     * Set by setupRecyclerView and replaced by a new instance on each call, so it is null until
     * the view is created.
     */
    @Volatile
    var genreAdapter: GenreAdapter? = null
    /**
     * Stays null until a genre is first tapped; the track-list menu ids 5, 6, 8 and 12 dereference
     * it with !!.
     */
    @Volatile
    var songAdapter: TracksTabAdapter? = null

    /**
     * Holds the single list view; the genre click handler looks it up again by the same id.
     */
    var recyclerView: RecyclerView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.genre_tab_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs one query per selected genre, matching genre_lower against the name lowercased in the
     * default locale, and concatenates the ids. For {"Rock", "Jazz"} with 3 and 2 matching tracks
     * the list holds 5 ids. "Rock" and "rock" in the same set would add the same tracks twice. An
     * empty set still starts the task, with an empty list.
     */
    suspend fun fetchSongIdsForGenres(selectedGenres: Set<String>) {
        val songIds: MutableList<Long> = ArrayList()
        for (genre in selectedGenres) {
            val ids = ArrayList<Long>()
            LibraryRepository.database.query(SimpleSQLiteQuery("select id from track where genre_lower = ?", arrayOf<Any>(genre.lowercase(Locale.getDefault())))).use { c ->
                while (c.moveToNext()) ids.add(c.getLong(0))
            }
            if (ids != null) {
                songIds.addAll(ids)
            }
        }
        // The task is built with a Context and started on the main thread; if the fragment is
        // detached, context is null and nothing starts.
        withContext(Dispatchers.Main) {
            val ctx = context ?: return@withContext
            // Confirms, deletes the tracks, then reloads the genres.
            val task = BatchActionTask(2L, songIds, ctx)
            task.callback = OperationCallback(this@GenreTabFragment, 2)
            task.start()
        }
    }

    /**
     * Inserts each track of every selected genre with its own insertTracks call, in adapter order;
     * genres whose trackIds is null add nothing.
     */
    suspend fun addGenreSongsToPlaylist(playlist: Playlist) {
        for (genre in genreAdapter!!.genres) {
            if (genre.name in genreAdapter!!.selectedGenres) {
                val ids = genre.trackIds ?: LongArray(0)
                for (id in ids) {
                    LibraryRepository.database.playlistTrackDao().insertTracks(playlist.id, listOf(id))
                }
            }
        }

    }

    /**
     * Inserts the selected track ids one call at a time, in the order the selection set iterates.
     */
    suspend fun addSelectedSongsToPlaylist(playlist: Playlist) {
        val selected = songAdapter!!.selectedIds
        for (id in selected) {
            LibraryRepository.database.playlistTrackDao().insertTracks(playlist.id, listOf(id))
        }
    }

    /**
     * Ids 1, 2, 3, 9, 10 and 11 come from the genre-grid menu and ids 5, 6, 7, 8 and 12 from the
     * track-list menu built in onPrepareOptionsMenu; other ids go to AppUtils.onMenuItemSelected.
     * genreAdapter is dereferenced for every id, so the view must already exist.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        AppUtils.toMenuAction(id)
        val adapter = genreAdapter
        val selected = adapter!!.selectedGenres
        when (id) {
            1 -> {
                val a: FragmentActivity? = activity
                if (a != null) {
                    val m = fragmentManager
                    if (m != null) {
                        // Ids are gathered on the main thread from the adapter's in-memory rows;
                        // LinkedHashSet drops repeated ids and keeps genre order.
                        val ids: Set<Long> = LinkedHashSet(songIdsForGenres(selected))
                        // A GlobalScope job is not cancelled when the view is destroyed, unlike
                        // the lifecycleScope jobs used for ids 2, 3 and 7.
                        GlobalScope.launch(ThreadPools.io) {
                            addToPlaylistDialogCoroutine(ids, adapter, a, m)

                        }

                    }
                }
            }

            2 -> {
                viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                    fetchSongIdsForGenres(selected)
                }
            }

            3 -> {
                viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                    firstPlaylistJob(this@GenreTabFragment)
                }
            }

            // Id 4 does nothing but still counts as handled and returns true.
            4 -> {}
            5 -> {
                // The selection is copied into a new set on the main thread before the background
                // job reads it.
                val ids = LinkedHashSet(songAdapter!!.selectedIds)
                val tracksAdapter = songAdapter!!
                GlobalScope.launch(ThreadPools.io) { PlayNextCoroutine2(ids, tracksAdapter).run() }
            }
            6 -> {
                val a: FragmentActivity? = activity
                if (a != null) {
                    val m = fragmentManager
                    if (m != null) {
                        val tracksAdapter = songAdapter!!
                        val ids: Set<Long> = LinkedHashSet(songAdapter!!.selectedIds)
                        GlobalScope.launch(ThreadPools.io) {
                            addToPlaylistDialogCoroutine(ids, tracksAdapter, a, m)
                        }
                    }
                }
            }

            7 -> viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                playlistCreateJob(this@GenreTabFragment)
            }

            8 -> {
                val ids = LinkedHashSet(songAdapter!!.selectedIds)
                val tracksAdapter = songAdapter!!
                GlobalScope.launch(ThreadPools.io) { AddToQueueCoroutine(ids, tracksAdapter).run() }
            }

            9 -> {
                val ids = songIdsForGenres(genreAdapter!!.selectedGenres)
                val currentGenreAdapter = genreAdapter!!
                GlobalScope.launch(ThreadPools.io) { PlayNextCoroutine2(ids, currentGenreAdapter).run() }
            }
            10 -> {
                val ids = songIdsForGenres(genreAdapter!!.selectedGenres)
                val currentGenreAdapter = genreAdapter!!
                GlobalScope.launch(ThreadPools.io) { AddToQueueCoroutine(ids, currentGenreAdapter).run() }
            }
            // Ids are read from the genre rows as they stand when the item is tapped.
            11 -> if (genreAdapter!!.selectedGenres.isNotEmpty()) {
                val ids = songIdsForGenres(genreAdapter!!.selectedGenres)
                val currentGenreAdapter = genreAdapter!!
                GlobalScope.launch(ThreadPools.io) { PlaySelectedCoroutine(ids, currentGenreAdapter).run() }
            } else {
                // Nothing selected: play the tracks of every genre
                var selectedGenress = LongArray(0)
                // Joins every genre's id array in grid order. Genres holding [1, 2] and [3] give
                // [1, 2, 3], which is spread into playTracks as varargs; rows with null trackIds
                // are skipped.
                for (genreItem in genreAdapter!!.genres) {
                    val trackIds = genreItem!!.trackIds
                    if (trackIds != null) {
                        selectedGenress += trackIds
                    }
                }
                val selectedGenres = selectedGenress
                viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                    QueuePlaylistHelper.playTracks(*selectedGenres)
                }
            }

            // With a selection only the checked tracks play; otherwise every item the track
            // adapter holds is handed to playTracks.
            12 -> if (songAdapter!!.selectedIds.isNotEmpty()) {
                val ids = songAdapter!!.selectedIds
                val tracksAdapter = songAdapter!!
                GlobalScope.launch(ThreadPools.io) { PlaySelectedCoroutine(ids, tracksAdapter).run() }
            } else {
                val tracks = songAdapter!!.items
                viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                    QueuePlaylistHelper.playTracks(tracks)
                }
            }

            else -> return AppUtils.onMenuItemSelected(item.itemId)
        }
        // Every id matched above returns true, so no other handler sees it.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (activity != null && activity is MainActivity) {
            val activity = (activity as MainActivity?)!!
            val viewPager = activity.viewPager!!
            // Rebuilds the menu only when the pager shows the tab position stored at index 7 of
            // getTabPositions.
            if (viewPager.currentItem == AppHolder.getInstance().getTabPositions()[7]) {

                // The mode follows the adapter currently attached. The genre grid uses
                // GenreAdapter, and after a genre click the list uses TracksTabAdapter.
                if (recyclerView!!.adapter is GenreAdapter && genreAdapter!!.selectedGenres.isNotEmpty()) {
                    menu.removeGroup(DEFAULT_MODE)

                    val playSelection = context?.resources?.getString(R.string.play_all) ?: ""
                    // The "play all" title here plays only the selected genres, because this
                    // branch runs only with a non-empty selection.
                    val item = menu.add(DEFAULT_MODE, 11, DEFAULT_MODE, playSelection)
                    item.setIcon(R.drawable.ic_play_arrow_white_36dp)
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)


                    menu.add(DEFAULT_MODE, 1, DEFAULT_MODE, context?.resources?.getString(R.string.add_to_playlist) ?: "")
                            .setIcon(R.drawable.ic_playlist_add_white_36dp)
                    menu.add(DEFAULT_MODE, 2, DEFAULT_MODE, context?.resources?.getString(R.string.delete) ?: "")
                            .setIcon(R.drawable.ic_delete_white_36dp)

                    menu.add(DEFAULT_MODE, 3, DEFAULT_MODE, context?.resources?.getString(R.string.play_as_playlist) ?: "").setIcon(R.drawable.ic_action_play_as_playlist)

                    menu.add(DEFAULT_MODE, 9, DEFAULT_MODE, context?.resources?.getString(R.string.play_next) ?: "")
                    menu.add(DEFAULT_MODE, 10, DEFAULT_MODE, context?.resources?.getString(R.string.add_to_queue) ?: "")
                } else if (recyclerView!!.adapter is TracksTabAdapter && songAdapter!!.selectedIds.isNotEmpty()) {
                    menu.removeGroup(DEFAULT_MODE)

                    val playSelection = context?.resources?.getString(R.string.play_all) ?: ""
                    val item = menu.add(DEFAULT_MODE, 12, DEFAULT_MODE, playSelection)
                    item.setIcon(R.drawable.ic_play_arrow_white_36dp)
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

                    menu.add(DEFAULT_MODE, 5, DEFAULT_MODE, context?.resources?.getString(R.string.play_next) ?: "")

                    menu.add(DEFAULT_MODE, 6, DEFAULT_MODE, context?.resources?.getString(R.string.add_to_playlist) ?: "").apply {
                        setIcon(R.drawable.ic_playlist_add_white_36dp)
                        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    }

                    menu.add(DEFAULT_MODE, 7, DEFAULT_MODE, context?.resources?.getString(R.string.play_as_playlist) ?: "").setIcon(R.drawable.ic_action_play_as_playlist)

                    menu.add(DEFAULT_MODE, 8, DEFAULT_MODE, context?.resources?.getString(R.string.add_to_queue) ?: "")
                } else {
                    if (activity != null) {
                        menu.removeGroup(DEFAULT_MODE)
                        MenuHelper.addDefaultItems(menu)
                    }

                    if (activity is MainActivity) {
                        (activity as MainActivity?)!!.updateOverflowIcon()
                    }
                }
            }
        }
    }


    /**
     * Refreshes whichever adapter is attached; recyclerView must be non-null, as it is after
     * setupRecyclerView has found the view.
     */
    override fun refreshList() {
        if (recyclerView!!.adapter != null) {
            recyclerView!!.adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Walks the genres in adapter order, not selection order, and skips selected names that have
     * no row. Selecting "Jazz" [4] and "Rock" [1, 2], with Rock listed first, returns [1, 2, 4].
     */
    fun songIdsForGenres(selected: Set<String>): List<Long> {
        val songIds: MutableList<Long> = ArrayList()
        for (genre in genreAdapter!!.genres) {
            if (genre!!.name in selected) {
                val genreTracks = genre.trackIds ?: LongArray(0)
                for (id in genreTracks) {
                    songIds.add(id)
                }
            }
        }
        return songIds
    }

    /**
     * Builds a new GenreAdapter on every call, so returning from a track list starts with no genre
     * selected, and ends by querying the genres again.
     */
    fun setupRecyclerView(b: View) {
        recyclerView = b.findViewById(R.id.gf_genre_recycler)

        if (recyclerView != null) {
            recyclerView!!.layoutManager = GridLayoutManager(context, 2)
        }

        genreAdapter = GenreAdapter(viewLifecycleOwner.lifecycleScope)
        recyclerView?.adapter = genreAdapter

        genreAdapter?.clickListener = object : GenreAdapter.GenreClickListener {
            override fun onGenreClick(position: Int) {
                // The position indexes adapter.genres as loaded when the tap happens.
                val genre = genreAdapter!!.genres[position]!!.name

                // Switch to songs view
                if (genre != null) {
                    // Switches the existing view from the two-column grid to a single-column list.
                    recyclerView = b.findViewById(R.id.gf_genre_recycler)

                    if (recyclerView != null) {
                        recyclerView!!.layoutManager = LinearLayoutManager(context)
                    }

                    // A row's add-to-playlist action offers the selected tracks, as the menu does.
                    val provider: (Any?) -> Unit = {
                        val a = activity
                        val m = fragmentManager
                        val tracksAdapter = songAdapter
                        if (a != null && m != null && tracksAdapter != null) {
                            val ids: Set<Long> = LinkedHashSet(tracksAdapter.selectedIds)
                            GlobalScope.launch(ThreadPools.io) { addToPlaylistDialogCoroutine(ids, tracksAdapter, a, m) }
                        }
                    }
                    // A new adapter is built for each genre tapped, so the previous genre's track
                    // selection is dropped.
                    songAdapter = TracksTabAdapter(this@GenreTabFragment, provider)
                    recyclerView?.adapter = songAdapter
                    recyclerView!!.adapter!!.notifyDataSetChanged()
                    EventBus.getDefault().post(LibraryRefreshEvent())
                    // Loading is tied to the view lifecycle and is cancelled if the view is
                    // destroyed first.
                    viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                        TrackListLoader(genre, this@GenreTabFragment).load()
                    }
                }
            }
        }

        recyclerView?.adapter?.notifyDataSetChanged()
        EventBus.getDefault().post(LibraryRefreshEvent())
        reloadGenres()
    }

    /**
     * Groups visible tracks by lower(genre_lower) and collects each group's ids with group_concat.
     * Visible tracks whose genre_lower values are "rock", "Rock" and "jazz" give two rows, with
     * counts 2 and 1, sorted by the lowercased key.
     */
    fun reloadGenres() {
        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
            val db = LibraryRepository.database
            val dao = db.trackDao() as TrackDaoImpl
            // One row per genre of visible tracks, with track count and ids
            @Suppress("UNCHECKED_CAST")
            val genres = CoroutinesRoom.execute(dao.database, false, CancellationSignal(), CursorTask(dao, RoomSQLiteQuery.acquire(
                "SELECT genre, genre_lower, count(id) AS Tracks, group_concat(id) trackIds, album_art, artist_art  FROM track WHERE visible = 1 GROUP BY lower(genre_lower) ORDER BY lower(genre_lower)", 0), 14)) as List<AlbumIdSet>
            withContext(Dispatchers.Main) {
                // The adapter's list is cleared and refilled in place rather than replaced, so the
                // click listener and songIdsForGenres read the new rows.
                val adapter = genreAdapter ?: return@withContext
                adapter.genres.clear()
                if (genres != null) {
                    adapter.genres.addAll(genres)
                }
                adapter.notifyDataSetChanged()
            }
        }

    }


    /**
     * Only the genre rows are reloaded, even while a track list is on screen.
     */
    fun reload() {
        reloadGenres()
    }

    /** An opened genre (the track adapter) goes back to the genre grid. */
    override fun onBackPressed(): Boolean {
        // Returning false leaves the back press to the caller when the grid is already showing.
        if (recyclerView?.adapter !is TracksTabAdapter) return false
        setupRecyclerView(requireView())
        return true
    }
}
