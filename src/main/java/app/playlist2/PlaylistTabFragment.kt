/*
 * A tab that lists playlists in a RecyclerView. The same view can instead hold trackAdapter, a
 * PlaylistTabAdapter showing one playlist's tracks. onPrepareOptionsMenu rebuilds menu group 0
 * based on which adapter is attached and whether anything is selected, and onOptionsItemSelected
 * dispatches on those same numeric ids (1 to 7, and 89 for sort) to background work. setupViews
 * must run before either menu method, because it assigns recyclerView and playlistAdapter, which
 * the menu code dereferences with !!. Ids 1 to 7 finish by calling loadPlaylists, which starts
 * AllPlaylistsLoader on ThreadPools.io.
 */
package app.playlist2

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.actions.AddToPlaylistTask
import app.actions.LongIdsAction
import app.actions.PlaylistRemovalTask
import app.catalog.SortDirection
import app.catalog.SortField
import app.coroutines.ActionDispatchers
import app.events.GenreChangedEvent
import app.helper.AppHelpers
import app.http2.HttpUtils
import app.menus.ListUtils
import app.model.Playlist
import app.playback.tasks.PlaylistDialogTask
import app.playlist.ui.PlaylistTabAdapter
import app.player.DialogCancelListener
import app.sort.SortOrderHelper
import app.storage.LibraryRepository
import app.util.AppUtils
import app.util2.ThreadPools

import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.tabs.TabFragment

import freemusic.player.R

import kotlinx.coroutines.launch

class PlaylistTabFragment : TabFragment() {
    /**
     * Holds either playlistAdapter or a PlaylistTabAdapter. Both menu methods branch on which type
     * is attached. It is null until setupViews runs.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Track-level adapter. Its itemSource supplies the playlist id for deletes and the source that
     * applySortOrder reloads.
     */
    var trackAdapter: PlaylistTabAdapter? = null
    /**
     * Created in setupViews. Its selectedIds decide which menu items are offered for the playlist
     * list.
     */
    var playlistAdapter: PlaylistAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.playlist_tab_fragment, container, false)
    }

    /**
     * Only read here to preselect the checked row in the sort dialog through items.indexOf. If the
     * value is not among items, indexOf gives -1 and the dialog starts with no row checked.
     */
    var sortField: SortField? = SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE

    var sortDirection: SortDirection? = SortDirection.DESC


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Snapshot of the playlist selection. It is null when playlistAdapter or its selectedIds
        // is null, and then branches 2 and 3 do nothing.
        val selectedIds = playlistAdapter?.selectedIds?.toTypedArray()
        AppHelpers.mapCodeToAction(item.itemId)
        // The same playlist selection as a set. The delete branch uses it when the track adapter
        // is not attached.
        var selectedTrackIds = playlistAdapter?.selectedIds
        when (item.itemId) {
            // In one playlist's track view, delete takes the selected tracks out of that playlist.
            1 -> if (recyclerView?.adapter is PlaylistTabAdapter) {
                // Copying to a local keeps the smart cast valid. toList gives the coroutine a copy
                // to iterate, so later changes to the live selection do not affect it.
                val adapter = trackAdapter
                if (adapter != null) {
                    val ids = adapter.selectedIds.toList()
                    adapter.scope.launch(ThreadPools.io) {
                        // Each selected id is removed with its own DAO call against the open
                        // playlist's id.
                        ids.forEach { LibraryRepository.database.playlistTrackDao().deleteTrack(adapter.itemSource.id, it) }
                    }
                }
            } else if (selectedTrackIds != null) {
                val playerService = HttpUtils.playerService
                // -1L stands for "no current track" when no player service exists.
                val currentTrackId = if (playerService != null) playerService.getTrackId() else -1L
                // True only if a real current track is among the selection. For example, with
                // selection {5, 9} and current track 9 it is true; with no service it is false.
                val removeCurrent = selectedTrackIds!!.contains(currentTrackId) && currentTrackId != -1L
                val tracksArray = selectedTrackIds!!.toLongArray()
                com.bumptech.glide.d_2.A(com.bumptech.glide.c_2.t(u()), ThreadPools.io, EnqueueTracksSuspendLambda(tracksArray, removeCurrent, null), 2)
            }

            // Acts only when exactly one playlist is selected, passing that playlist's id to
            // AddToPlaylistTask.
            2 -> if (selectedIds != null) {
                if (selectedIds!!.size == 1) {
                    val playlistTask = AddToPlaylistTask(X(), selectedIds!![0])
                    playlistTask.execute()
                }
            }

            // Same single-selection guard, plus a non-null context. FirstTrackLoader receives the
            // whole selected array.
            3 -> if (selectedIds != null) {
                if (selectedIds!!.size == 1) {
                    val context = context
                    if (context != null) {
                        com.bumptech.glide.d_2.A(com.bumptech.glide.c_2.t(u()), ThreadPools.io, FirstTrackLoader(selectedIds!!, context, null), 2)
                    }
                }
            }

            // No null guard here: LongIdsAction receives selectedIds even when it is null. It is
            // then handed to PlaylistRemovalTask through ActionDispatchers.INSTANCE.
            4 -> {
                val action = LongIdsAction(X(), selectedIds)
                com.bumptech.glide.d_2.A(ActionDispatchers.INSTANCE, null, PlaylistRemovalTask(action, null), 3)
            }
            // Moves the MainActivity pager to the position stored at index 2 of getTabPositions.
            // Any other host activity is ignored.
            5 -> {
                val activity = activity
                if (activity is MainActivity) {
                    val viewPager = activity.viewPager
                    viewPager.currentItem = AppUtils.getApp().getTabPositions()[2]
                }
            }

            // Runs only when trackAdapter, activity and s are all non-null. The selection is
            // copied into a LinkedHashSet, which keeps its order and is not affected by later
            // selection changes.
            6 -> {
                if (trackAdapter != null && trackAdapter!!.selectedIds != null) {
                    val activity = activity
                    if (activity != null) {
                        val fragmentManager = s
                        if (fragmentManager != null) {
                            val selectedTrackIds = LinkedHashSet(trackAdapter!!.selectedIds)
                            com.bumptech.glide.d_2.A(ActionDispatchers.INSTANCE, ThreadPools.io, PlaylistDialogTask(activity, selectedTrackIds, fragmentManager, null), 2)
                        }
                    }
                }
            }

            // Copies the track selection the same way and passes this fragment to
            // SavePlaylistSuspendLambda.
            7 -> {
                if (trackAdapter != null && trackAdapter!!.selectedIds != null) {
                    com.bumptech.glide.d_2.A(com.bumptech.glide.c_2.t(u()), ThreadPools.io, SavePlaylistSuspendLambda(LinkedHashSet(trackAdapter!!.selectedIds), this, null), 2)
                }
            }

            89 -> {
                // This one instance is handed to all three dialog listeners.
                val sortOrderHelper = SortOrderHelper(1)
                val context = X()
                val items = SortOrderHelper.getSortFields()
                // The array has a fixed size of 6, so only the first six sort fields get labels,
                // and getSortFields must supply at least six. Any field not matched below throws
                // IllegalArgumentException when the array is built.
                val names = Array<CharSequence>(6, { i ->
                    when (items[i]) {
                        SortField.TITLE -> {
                            context.getResources().getString(R.string.title)
                        }
                        SortField.ARTIST -> {
                            context.getResources().getString(R.string.artist)
                        }
                        SortField.ALBUM -> {
                            context.getResources().getString(R.string.album)
                        }
                        SortField.GENRE -> {
                            context.getResources().getString(R.string.genre)
                        }
                        SortField.DURATION -> {
                            context.getResources().getString(R.string.duration)
                        }
                        SortField.ALBUM_TRACK_NUMBER_TITLE -> {
                            context.getResources().getString(R.string.album_track_number_title)
                        }
                        SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE -> {
                            context.getResources().getString(R.string.artist_album_track_number_title)
                        }
                        SortField.ARTIST_TRACK_NUMBER_TITLE -> {
                            context.getResources().getString(R.string.artist_tack_number_title)
                        }
                        SortField.TRACK_NUMBER_TITLE -> {
                            context.getResources().getString(R.string.track_number_title)
                        }
                        else -> throw IllegalArgumentException("This type (" + items[i] + ") of sort is not supported now")
                    }

                })

                // The current sort field starts checked. Listener mode 0 handles picking a field, 1 the ascending
                // button and 2 the descending button.
                AlertDialog.Builder(activity!!).setOnCancelListener(DialogCancelListener(9)).setSingleChoiceItems(
                        names, items.indexOf(sortField), SortDialogClickListener(this, sortOrderHelper, 0))
                        .setPositiveButton(R.string.ascending,
                                SortDialogClickListener(this, sortOrderHelper, 1))
                        .setNegativeButton(R.string.descending,
                                SortDialogClickListener(this, sortOrderHelper, 2)).show()
                // Returns without calling loadPlaylists, unlike ids 1 to 7.
                return true
            }
            else -> {
                val activity = activity
                // Ids not handled here go to AppHelpers.handleMenuAction, and its result is
                // returned without a reload.
                return AppHelpers.handleMenuAction(item.itemId)
            }
        }
        // For id 1 in track view, the delete coroutine is launched but not awaited, so this reload
        // can run before the deletes finish.
        loadPlaylists()
        return true
    }

    /**
     * Acts only while the pager shows the position at index 5 of getTabPositions. Playlist list
     * with no selection gets the default items; with a selection it gets delete (1) and shortcut
     * (4), plus rename (3) and play (2) when exactly one is selected. Track view with no selection
     * gets the defaults plus sort (89); with a selection it gets delete (1) and add to playlist
     * (6).
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val activity1 = activity
        if (activity1 is MainActivity) {
            val viewPager = activity1.viewPager
            val libraryTabIndex: Int = AppUtils.getApp().getTabPositions()[5]

            if (viewPager.currentItem == libraryTabIndex) {
                if (recyclerView!!.adapter is PlaylistAdapter) {
                    // Assumes setupViews has run and that selectedIds is non-null.
                    if (playlistAdapter!!.selectedIds!!.isEmpty()) {
                        if (activity != null) {
                            // Group 0 is cleared before items are re-added, so repeated prepares
                            // do not stack duplicates.
                            menu.removeGroup(0)
                            ListUtils.addDefaultItems(menu)
                        }

                        if (activity1 is MainActivity) {
                            (activity1 as MainActivity).updateMenuAccountIcon()
                        }
                    } else {
                        menu.removeGroup(0)
                        val context = context
                        if (context != null) {
                            val mi = menu.add(0, 1, 0, context.getResources().getString(R.string.delete))
                            mi.setIcon(R.drawable.ic_delete_white_36dp)
                            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                            val m = menu.add(0, 4, 0, context.getResources().getString(R.string.create_shortcut))
                            m.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                            // Offered only for a single selection, which matches the size == 1
                            // guards in branches 2 and 3.
                            if (playlistAdapter!!.selectedIds!!.size == 1) {
                                menu.add(0, 3, 0, context.getResources().getString(R.string.rename)).setIcon(R.drawable.ic_action_play_as_playlist)
                                val menuItem = menu.add(0, 2, 0, context.getResources().getString(R.string.play))
                                menuItem.setIcon(R.drawable.ic_play_arrow_white_36dp)
                                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                            }
                        }
                    }
                }

                // This is a separate if rather than an else. Only one adapter is attached at a
                // time, so at most one of the two branches adds items.
                if (recyclerView!!.adapter is PlaylistTabAdapter) {
                    if (trackAdapter!!.selectedIds!!.isEmpty()) {
                        menu.removeGroup(0)
                        ListUtils.addDefaultItems(menu)
                        // Id 89 opens the sort dialog in onOptionsItemSelected.
                        val itemSort = menu.add(0, 89, 0, getString(R.string.sort))
                        itemSort.setIcon(android.R.drawable.ic_menu_sort_alphabetically)
                        itemSort.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    } else {
                        menu.removeGroup(0)
                        val context = context
                        if (context != null) {
                            val mi = menu.add(0, 1, 0, context.getResources().getString(R.string.delete))
                            mi.setIcon(R.drawable.ic_delete_white_36dp)
                            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                            val menuItem = menu.add(0, 6, 0, context.getResources().getString(R.string.add_to_playlist))
                            menuItem.setIcon(R.drawable.ic_playlist_add_white_36dp)
                            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews(view)
    }

    /**
     * Redraws every row on a play-state change. recyclerView must already be assigned.
     */
    override fun onPlaystateChanged() {
        if (recyclerView!!.adapter != null) {
            recyclerView!!.adapter!!.notifyDataSetChanged()
        }
    }

    fun setupViews(view: View?) {
        recyclerView = view?.findViewById<RecyclerView>(R.id.playlist_recycler)
        AppUtils.getApp().getAppTheme()

        val addFromUtubeView = view?.findViewById<View>(R.id.pl_import_youtube_playlist_button)
        // Both the import button and the new-playlist button are made visible here.
        addFromUtubeView?.setVisibility(View.VISIBLE)
        val addView = view?.findViewById<View>(R.id.pl_new_playlist_button)
        addView?.setVisibility(View.VISIBLE)

        recyclerView?.setLayoutManager(LinearLayoutManager(context))
        playlistAdapter = PlaylistAdapter(this)
        recyclerView?.adapter = (playlistAdapter)
        // The listener keeps a reference to this fragment.
        playlistAdapter!!.listener = PlaylistItemListener(this@PlaylistTabFragment)

        // The same listener class serves both buttons, with mode 0 for a new playlist and mode 1
        // for the import button.
        view?.findViewById<View>(R.id.pl_new_playlist_button)?.setOnClickListener(NewPlaylistClickListener(this, 0))
        view?.findViewById<View>(R.id.pl_import_youtube_playlist_button)?.setOnClickListener(NewPlaylistClickListener(this, 1))

        // Posts a GenreChangedEvent on the default EventBus before the first playlist load.
        org.greenrobot.eventbus.EventBus.getDefault().post(GenreChangedEvent())
        loadPlaylists()
    }

    fun reload() {
        loadPlaylists()
    }

    fun loadPlaylists() {
        // AllPlaylistsLoader receives this fragment and runs with ThreadPools.io.
        com.bumptech.glide.d_2.A(com.bumptech.glide.c_2.t(u()), ThreadPools.io, AllPlaylistsLoader(this, null), 2)
    }

    fun applySortOrder(sortOrder: SortOrderHelper) {
        // Does nothing until a track adapter with an itemSource exists. PlaylistSortLoader then
        // gets the chosen order, this fragment and that source.
        if (trackAdapter != null && trackAdapter!!.itemSource != null) {
            val cursor = trackAdapter!!.itemSource
            com.bumptech.glide.d_2.A(com.bumptech.glide.c_2.t(u()), ThreadPools.io, PlaylistSortLoader(sortOrder, this, cursor, null), 2)
        }
    }

    companion object {
        const val NO_SELECTION: Int = 0

        /** Builds the SQL query that selects the tracks of the given playlist. */
        fun buildQuery(fragment: PlaylistTabFragment, playlist: Playlist): String {
            val sql = StringBuilder()
            sql.append("SELECT ")
            // buildQuery() is called again for each clause, so columns, table, selection and order
            // come from separate results that must agree.
            sql.append(playlist.buildQuery().columns())
            sql.append(", ")
            // In SQL, || concatenation yields NULL if either art column is NULL, so COVERART_URI
            // is non-null only when both are present.
            sql.append("(album_art_web || \"(COVERART_URI)\" || album_art) ")
            sql.append("COVERART_URI")
            sql.append(", ")
            // Aliases the playlist_track row id as _id.
            sql.append("playlist_track").append(".id").append(" _id, album_lower").append(" FROM ")
            sql.append(playlist.buildQuery().table())
            // WHERE is added only for a non-blank selection, and ORDER BY only for a non-blank
            // order. With an empty selection and order "x", the query ends "FROM t ORDER BY x".
            if (!playlist.buildQuery().selection.isNullOrBlank()) {
                sql.append(" WHERE ")
                sql.append(playlist.buildQuery().selection)
            }
            if (!playlist.buildQuery().orderBy().isBlank()) {
                sql.append(" ORDER BY ")
                sql.append(playlist.buildQuery().orderBy())
            }
            return sql.toString()
        }
    }


}
