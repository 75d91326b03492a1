package app.genre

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
import app.download.AppDispatchers
import app.model.LibraryRefreshEvent
import app.model.Playlist
import app.playlist.db.AppDatabase
import app.playlist.queue.AddToPlaylistDialogCoroutine
import app.playlist.queue.AddToQueueCoroutine
import app.playlist.queue.PlayNextCoroutine2
import app.playlist.queue.PlaySelectedCoroutine
import app.support.AppUtils
import app.support.MenuHelper
import app.tracks.AlbumTrackAdapter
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

class GenreTabFragment : TabFragment() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    @Volatile
    var genreAdapter: GenreAdapter? = null
    @Volatile
    var songAdapter: AlbumTrackAdapter? = null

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

    suspend fun fetchSongIdsForGenres(selectedGenres: Set<String>) {
        val songIds: MutableList<Long> = ArrayList()
        for (genre in selectedGenres) {
            // Genre names are lowercased with the default locale before lookup. A null result is
            // skipped. An empty selection posts an empty list.
            val ids =
                AppDatabase.getDatabase().genreDao().findSongIdsByGenre(genre.lowercase(Locale.getDefault()))
            if (ids != null) {
                songIds.addAll(ids)
            }
        }
        // The update is posted on the main thread. The list may hold one id several times if it
        // appears under several genres.
        withContext(Dispatchers.Main) {
            EventBus.getDefault().post(SongIdsUpdate(this@GenreTabFragment, songIds))
        }
    }

    suspend fun addGenreSongsToPlaylist(playlist: Playlist) {
        // Only genres whose name is in selectedGenres contribute. A genre with null trackIds adds
        // nothing. Each id is inserted one at a time.
        for (genre in genreAdapter!!.genres) {
            if (genre.name in genreAdapter!!.selectedGenres) {
                val ids = genre.trackIds ?: LongArray(0)
                for (id in ids) {
                    AppDatabase.getDatabase().playlistDao().addTrackToPlaylist(playlist.id, id)
                }
            }
        }

    }

    suspend fun addSelectedSongsToPlaylist(playlist: Playlist) {
        val selected = songAdapter!!.selectedIds
        for (id in selected) {
            AppDatabase.getDatabase().playlistDao().addTrackToPlaylist(playlist.id, id)
        }
    }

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
                        // The ids are computed and copied on the main thread before launching.
                        // LinkedHashSet keeps the genre order but drops duplicates, so a track in
                        // two selected genres is offered once.
                        val ids: Set<Long> = LinkedHashSet(songIdsForGenres(selected))
                        // GlobalScope is not cancelled when the view is destroyed, unlike the
                        // lifecycleScope launches here. The activity and fragment manager are
                        // captured beforehand.
                        GlobalScope.launch(AppDispatchers.io) {
                            AddToPlaylistDialogCoroutine(a, ids, adapter, m)

                        }

                    }
                }
            }

            2 -> {
                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                    fetchSongIdsForGenres(selected)
                }
            }

            3 -> {
                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                    GenreTabPlayAsPlaylist(this@GenreTabFragment)
                }
            }

            4 -> {}
            5 -> {
                val ids = songAdapter!!.selectedIds
                val tracksAdapter = songAdapter!!
                GlobalScope.launch(AppDispatchers.io) { PlayNextCoroutine2(ids, tracksAdapter) }
            }
            6 -> {
                val a: FragmentActivity? = activity
                if (a != null) {
                    val m = fragmentManager
                    if (m != null) {
                        val tracksAdapter = songAdapter!!
                        // The selection is copied into a set here, so later taps on the list do
                        // not change what the dialog receives.
                        val ids: Set<Long> = LinkedHashSet(songAdapter!!.selectedIds)
                        GlobalScope.launch(AppDispatchers.io) {
                            AddToPlaylistDialogCoroutine(a, ids, tracksAdapter, m)
                        }
                    }
                }
            }

            7 -> viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                GenreTabPlaylistCreate(this@GenreTabFragment)
            }

            8 -> {
                val ids = songAdapter!!.selectedIds
                val tracksAdapter = songAdapter!!
                GlobalScope.launch(AppDispatchers.io) { AddToQueueCoroutine(ids, tracksAdapter) }
            }

            9 -> {
                // The ids and the adapter are read on the main thread and captured as vals. The
                // background coroutine never reads the genreAdapter field itself.
                val ids = songIdsForGenres(genreAdapter!!.selectedGenres)
                val currentGenreAdapter = genreAdapter!!
                GlobalScope.launch(AppDispatchers.io) { PlayNextCoroutine2(ids, currentGenreAdapter) }
            }
            10 -> {
                val ids = songIdsForGenres(genreAdapter!!.selectedGenres)
                val currentGenreAdapter = genreAdapter!!
                GlobalScope.launch(AppDispatchers.io) { AddToQueueCoroutine(ids, currentGenreAdapter) }
            }
            // With no genre selected, this branch plays the tracks of every genre instead.
            11 -> if (genreAdapter!!.selectedGenres.isNotEmpty()) {
                val ids = songIdsForGenres(genreAdapter!!.selectedGenres)
                val currentGenreAdapter = genreAdapter!!
                GlobalScope.launch(AppDispatchers.io) { PlaySelectedCoroutine(ids, currentGenreAdapter) }
            } else {
                // Nothing selected: play the tracks of every genre
                var selectedGenress = LongArray(0)
                // `+=` builds a new LongArray for each genre. Genres with null trackIds are
                // skipped, so the array is empty if none has tracks.
                for (genreItem in genreAdapter!!.genres) {
                    val trackIds = genreItem!!.trackIds
                    if (trackIds != null) {
                        selectedGenress += trackIds
                    }
                }
                // The array is copied into a val, so the coroutine gets the finished array.
                val selectedGenres = selectedGenress
                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                    GenreTabPlayGenre(selectedGenres)
                }
            }

            // With no track selected, all tracks of the current adapter are played.
            12 -> if (songAdapter!!.selectedIds.isNotEmpty()) {
                val ids = songAdapter!!.selectedIds
                val tracksAdapter = songAdapter!!
                GlobalScope.launch(AppDispatchers.io) { PlaySelectedCoroutine(ids, tracksAdapter) }
            } else {
                val tracks = songAdapter!!.tracks
                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                    GenreTabPlayTracks(this@GenreTabFragment, tracks)
                }
            }

            else -> return AppUtils.onMenuItemSelected(item.itemId)
        }
        // Ids handled above consume the event. Unknown ids go to AppUtils.onMenuItemSelected.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (activity != null && activity is MainActivity) {
            val activity = (activity as MainActivity?)!!
            val viewPager = activity.viewPager!!
            // The menu is only rebuilt while the pager shows the tab at tabIndices()[7]. Otherwise
            // it is left untouched.
            if (viewPager.currentItem == AppHolder.getInstance().tabIndices()[7]) {

                // The mode follows the adapter currently attached. The genre grid uses
                // GenreAdapter, and after a genre click the list uses AlbumTrackAdapter.
                if (recyclerView!!.adapter is GenreAdapter && genreAdapter!!.selectedGenres.isNotEmpty()) {
                    // The group is cleared first, so repeated prepare calls don't stack items. The
                    // ids added must match the branches in onOptionsItemSelected.
                    menu.removeGroup(DEFAULT_MODE)

                    val delete_item = context?.resources?.getString(R.string.add_to_playlist) ?: ""
                    val item = menu.add(DEFAULT_MODE, 11, DEFAULT_MODE, delete_item)
                    item.setIcon(R.drawable.ic_play_arrow_white_36dp)
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)


                    menu.add(DEFAULT_MODE, 1, DEFAULT_MODE, context?.resources?.getString(R.string.add_to_playlist) ?: "")
                            .setIcon(R.drawable.ic_playlist_add_white_36dp)
                    menu.add(DEFAULT_MODE, 2, DEFAULT_MODE, context?.resources?.getString(R.string.delete) ?: "")
                            .setIcon(R.drawable.ic_delete_white_36dp)

                    menu.add(DEFAULT_MODE, 3, DEFAULT_MODE, context?.resources?.getString(R.string.play_as_playlist) ?: "").setIcon(R.drawable.ic_action_play_as_playlist)

                    menu.add(DEFAULT_MODE, 9, DEFAULT_MODE, context?.resources?.getString(R.string.add_to_queue) ?: "")
                    menu.add(DEFAULT_MODE, 10, DEFAULT_MODE, context?.resources?.getString(R.string.add_to_queue) ?: "")
                } else if (recyclerView!!.adapter is AlbumTrackAdapter && songAdapter!!.selectedIds.isNotEmpty()) {
                    menu.removeGroup(DEFAULT_MODE)

                    val delete_item = context?.resources?.getString(R.string.add_to_playlist) ?: ""
                    val item = menu.add(DEFAULT_MODE, 12, DEFAULT_MODE, delete_item)
                    item.setIcon(R.drawable.ic_play_arrow_white_36dp)
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

                    menu.add(DEFAULT_MODE, 8, DEFAULT_MODE, context?.resources?.getString(R.string.add_to_queue) ?: "")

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


    override fun refreshList() {
        // Does nothing when no adapter is attached yet.
        if (recyclerView!!.adapter != null) {
            recyclerView!!.adapter!!.notifyDataSetChanged()
        }
    }

    fun songIdsForGenres(selected: Set<String>): List<Long> {
        val songIds: MutableList<Long> = ArrayList()
        for (genre in genreAdapter!!.genres) {
            // Names are matched exactly. fetchSongIdsForGenres lowercases instead. Output follows
            // the adapter's genre order and keeps duplicates.
            if (genre!!.name in selected) {
                val genreTracks = genre.trackIds ?: LongArray(0)
                for (id in genreTracks) {
                    songIds.add(id)
                }
            }
        }
        return songIds
    }

    fun setupRecyclerView(b: View) {
        recyclerView = b.findViewById(R.id.gf_genre_recycler)

        if (recyclerView != null) {
            // The genre view is a two-column grid. A genre click switches the same RecyclerView to
            // a linear list.
            recyclerView!!.layoutManager = GridLayoutManager(context, 2)
        }

        genreAdapter = GenreAdapter(viewLifecycleOwner.lifecycleScope)
        recyclerView?.adapter = genreAdapter

        genreAdapter?.clickListener = object : GenreAdapter.GenreClickListener {
            override fun onGenreClick(position: Int) {
                // The position indexes genreAdapter.genres. A genre with a null name leaves the
                // view unchanged.
                val genre = genreAdapter!!.genres[position]!!.name

                // Switch to songs view
                if (genre != null) {
                    recyclerView = b.findViewById(R.id.gf_genre_recycler)

                    if (recyclerView != null) {
                        recyclerView!!.layoutManager = LinearLayoutManager(context)
                    }

                    val provider = SongsProvider(this@GenreTabFragment)
                    songAdapter = AlbumTrackAdapter(this@GenreTabFragment, provider)
                    // genreAdapter stays assigned after this swap. The menu picks its mode from
                    // recyclerView.adapter, not from which field is set.
                    recyclerView?.adapter = songAdapter
                    recyclerView!!.adapter!!.notifyDataSetChanged()
                    EventBus.getDefault().post(LibraryRefreshEvent())
                    // Tracks are rebuilt off the main thread in the view's lifecycle scope, so the
                    // work is cancelled when the view is destroyed.
                    viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                        GenreTabRebuildTracks(genre, this@GenreTabFragment)
                    }
                }
            }
        }

        recyclerView?.adapter?.notifyDataSetChanged()
        EventBus.getDefault().post(LibraryRefreshEvent())
        reloadGenres()
    }

    fun reloadGenres() {
        // The query runs on IO. The list is replaced on Main, because adapter contents and
        // notifyDataSetChanged must change on the UI thread.
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
            val db = AppDatabase.getDatabase()
            val genres = db.genreDao().getAllGenres()
            withContext(Dispatchers.Main) {
                // The adapter is read again on Main. If the field is null by then, the result is
                // dropped.
                val adapter = genreAdapter ?: return@withContext
                adapter.genres.clear()
                // A null result still leaves the list cleared, so the grid shows empty.
                if (genres != null) {
                    adapter.genres.addAll(genres)
                }
                adapter.notifyDataSetChanged()
            }
        }

    }


    fun reload() {
        reloadGenres()
    }
}
