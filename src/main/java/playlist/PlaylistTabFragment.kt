/*
 * Shows the playlist tab: one RecyclerView holds either the list of all playlists through
 * PlaylistAdapter, or an opened playlist's tracks through a PlaylistItemsAdapter inside a
 * drag-and-drop wrapper. onPrepareOptionsMenu rebuilds the action bar from whichever adapter is
 * attached and from its selection, using integer item ids that onOptionsItemSelected dispatches
 * on. Database reads and writes run on ThreadPools.io in the view lifecycle scope, and their
 * results come back on the main thread, where adapter lists are cleared, refilled and notified.
 * Sorting an opened playlist rewrites its stored track order, moves the player's current index
 * with it, then reloads the tracks with the query from buildTracksQuery.
 */
package playlist

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import actions.RenameClickListener
import app.actions.EditTextAction
import actions.ShortcutCreator
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SimpleSQLiteQuery
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import app.util2.ThreadPools
import app.util2.TripleHolder
import androidx.work.v_2
import app.catalog.SortDirection
import app.ui.handlers.ActionClickHandler
import app.ui.handlers.ActionClickListener
import app.ui.handlers.AppHolder
import app.ui.handlers.DialogListeners
import app.storage.LibraryRepository
import app.ui.CancelDismisser
import app.ui.SoftInputFocusListener
import app.events.LibraryRefreshEvent
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.Playlist
import app.model.TrackArt
import options.PlaylistSortOptions
import org.greenrobot.eventbus.EventBus
import app.playback.PlayerBridge
import app.playlist.queue.AddToPlaylistDialogTask
import app.download.model.SortField
import app.download.model.SortOrder
import app.support.AppUtils
import app.support.MenuHelper
import app.player.coroutines.ItemWithId
import app.equalizer.PlaylistItemsAdapter
import app.playlist2.PlaylistAdapter
import androidx.appcompat.app.AlertDialog as CompatAlertDialog

class PlaylistTabFragment : TabFragment() {

    private var recyclerView:        RecyclerView?           = null
    private var playlistAdapter:     PlaylistAdapter?        = null
    /**
     * Adapter of the opened playlist's tracks. It supplies the checked ids, the playlist being
     * sorted and the item list to refill. It is read with null checks everywhere except
     * onPrepareOptionsMenu, which dereferences it once the RecyclerView holds a wrapped
     * PlaylistItemsAdapter.
     */
    var allPlaylistAdapter:  PlaylistItemsAdapter?   = null

    /**
     * Current sort choice. A row tap in the sort dialog stores sortType at once, even if the
     * dialog is then cancelled. sortOrder is set only by the dialog's buttons, just before saving.
     */
    private var sortType:  SortField = SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE
    private var sortOrder: SortOrder = SortOrder.DESC

    // ── Options menu ─────────────────────────────────────────────────────────

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A copied array of the selected playlist ids, taken before any branch can clear the live
        // set; null when there is no playlist adapter.
        val selectedPlaylists      = playlistAdapter?.selectedIds?.toTypedArray()
        AppUtils.toMenuAction(item.itemId)
        // The live selection set itself; the delete branch copies it and then clears it.
        val selectedIds            = playlistAdapter?.selectedIds

        // Ids match those added in onPrepareOptionsMenu: 1 delete, 2 play, 3 rename, 4 shortcut, 6
        // add to playlist, 7 delete tracks, 89 sort.
        when (item.itemId) {
            // Sort
            89 -> {
                // Labels are built in the order of sortOptions.types(), so a dialog index maps
                // straight back to the same list. A type with no label throws here, so no dialog
                // is shown.
                val sortOptions = PlaylistSortOptions()
                val context = requireContext()
                val sortTypes = sortOptions.types()
                val names = Array<CharSequence>(sortTypes.size) { index ->
                    when (val type = sortTypes[index]) {
                        SortField.TITLE -> context.getString(R.string.title)
                        SortField.ARTIST -> context.getString(R.string.artist)
                        SortField.ALBUM -> context.getString(R.string.album)
                        SortField.GENRE -> context.getString(R.string.genre)
                        SortField.DURATION -> context.getString(R.string.duration)
                        SortField.ALBUM_TRACK_NUMBER_TITLE ->
                            context.getString(R.string.album_track_number_title)
                        SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE ->
                            context.getString(R.string.artist_album_track_number_title)
                        SortField.ARTIST_TRACK_NUMBER_TITLE ->
                            context.getString(R.string.artist_tack_number_title)
                        SortField.TRACK_NUMBER_TITLE -> context.getString(R.string.track_number_title)
                        else -> throw IllegalArgumentException("This type ($type) of sort is not supported now")
                    }
                }
                // The checked row is the index of the current sortType, or -1 (nothing checked) if
                // it is not offered. Both buttons store the direction and save; for example,
                // tapping Title and then "descending" sorts by title DESC.
                AlertDialog.Builder(activity)
                    .setOnCancelListener(CancelDismisser.DISMISS_CONFIG)
                    .setSingleChoiceItems(names, sortTypes.indexOf(sortType)) { _, which ->
                        sortType = sortOptions.types()[which]
                    }
                    .setPositiveButton(R.string.ascending) { _, _ ->
                        sortOrder = SortOrder.ASC
                        saveSortingChanges(sortOptions)
                    }
                    .setNegativeButton(R.string.descending) { _, _ ->
                        sortOrder = SortOrder.DESC
                        saveSortingChanges(sortOptions)
                    }
                    .show()
                // Returns before the shared refreshPlaylist call at the end, so sorting reloads
                // only through saveSortingChanges.
                return true
            }

            // Delete the selected playlists
            1 -> {
                if (selectedIds != null) {
                    // Falls back to -1 when no player service runs. The extra -1 test below stops
                    // a selected id of -1 from counting as the playing playlist.
                    val currentId = PlayerBridge.currentService?.currentPlaylistId() ?: -1L
                    val deletingCurrent = selectedIds.contains(currentId) && currentId != -1L
                    // Ids are copied before the launch because the live set is cleared just below,
                    // possibly before the coroutine runs.
                    val ids = selectedIds.toLongArray()
                    viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                        DeleteSelectedItemsAction2(ids, deletingCurrent).execute()
                        // This second reload waits for the deletion, unlike the one at the end of
                        // the method.
                        withContext(Dispatchers.Main) { refreshPlaylist() }
                    }
                    // An empty selection plus an invalidated menu makes onPrepareOptionsMenu fall
                    // back to the default items.
                    selectedIds.clear()
                    activity?.invalidateOptionsMenu()
                }
            }

            // Play
            2 -> {
                // Play and rename act only on a single selection, matching the menu, which adds
                // them only when exactly one playlist is selected.
                if (selectedPlaylists != null && selectedPlaylists.size == 1) {
                    val context = requireContext()
                    val playlistId = selectedPlaylists[0]
                    if (playlistId != null) {
                        ItemWithId(playlistId, context).execute()
                    }
                }
            }

            // Rename
            3 -> {
                if (selectedPlaylists != null && selectedPlaylists.size == 1) {
                    context?.let { ctx ->
                        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                            // The playlist row is read off the main thread. The dialog is built
                            // back on Main, and only if the row exists.
                            val playlist = LibraryRepository.database.playlistDao().getPlaylistById(selectedPlaylists[0])
                            withContext(Dispatchers.Main) {
                                val renameDialog = EditTextAction(ctx, playlist)
                                if (playlist != null) {
                                    renameDialog.input.setSingleLine()
                                    renameDialog.input.setText(playlist.name)
                                    val title = ctx.getString(R.string.playlist_name)
                                    val editText: View = renameDialog.input
                                    // The OK listener receives renameDialog, the same object whose
                                    // input becomes the dialog's view.
                                    val okListener = RenameClickListener(renameDialog)
                                    val builder = CompatAlertDialog.Builder(ctx)
                                    builder.setOnCancelListener(CancelDismisser.DISMISS_PLAIN)
                                    builder.setTitle(title)
                                    builder.setMessage(null)
                                    builder.setIcon(android.R.drawable.ic_dialog_info)
                                    builder.setPositiveButton(ctx.getString(R.string.ok), okListener)
                                    builder.setView(editText)
                                    val dialog = builder.create()
                                    // Set after create() because the focus listener needs the
                                    // created dialog.
                                    editText.onFocusChangeListener = SoftInputFocusListener(dialog)
                                    if (!dialog.isShowing) {
                                        try {
                                            // The dialog is stored in
                                            // BaseApplication.loadingDialog before it is shown.
                                            // The dismiss listener is attached only if show()
                                            // returns normally, and anything thrown while showing
                                            // is swallowed.
                                            BaseApplication.loadingDialog = dialog
                                            dialog.show()
                                            dialog.setOnDismissListener(DialogListeners)
                                        } catch (e: Throwable) {
                                            // errors while showing the dialog are ignored
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Create shortcut
            4 -> {
                // Gets the copied selection array, which is null when there is no playlist
                // adapter.
                val shortcutCreator = ShortcutCreator(requireContext(), selectedPlaylists)
                // GlobalScope is not tied to this view, so shortcut creation is not cancelled when
                // the view is destroyed.
                GlobalScope.launch {
                    shortcutCreator.create()
                }
            }

            5 -> {
                if (activity is MainActivity) {
                    val mainActivity = activity as MainActivity
                    // Switches the pager to the page at tabPositions[2]; the !! throws if
                    // MainActivity has no pager.
                    mainActivity.viewPager!!.currentItem = AppHolder.getInstance().tabPositions[2]
                }
            }

            // Add the checked tracks to a playlist
            6 -> {
                // Runs only when the track adapter, the activity and the fragment manager are all
                // present; otherwise nothing happens.
                allPlaylistAdapter?.checkedIds?.let { ids ->
                    activity?.let { fragmentActivity ->
                        fragmentManager?.let { manager ->
                            val selection = LinkedHashSet(ids)
                            // The checked ids are copied into a LinkedHashSet first, which keeps
                            // their order and drops duplicates, so later changes to the live set
                            // do not reach the task.
                            GlobalScope.launch(ThreadPools.io) {
                                AddToPlaylistDialogTask(fragmentActivity, selection, manager).run()
                            }
                        }
                    }
                }
            }

            7 -> {
                // The checked ids are copied, deleted on io, and then the opened playlist's view
                // is rebuilt with RecreateView for the same playlist id. That rebuild is also
                // started from the io coroutine.
                allPlaylistAdapter?.checkedIds?.let { liveIds ->
                    val ids = LinkedHashSet(liveIds)
                    viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                        DeleteSelectedItemsAction(ids, this@PlaylistTabFragment).run()
                        allPlaylistAdapter?.playlist?.let { RecreateView(it.id, this@PlaylistTabFragment, view).execute() }
                    }
                }
            }

            else -> return AppUtils.onMenuItemSelected(item.itemId)
        }

        // Reloads the playlist list after every handled action except sort. It runs right after
        // the launches above and does not wait for them (delete reloads again when done).
        refreshPlaylist()
        // Each handled action reports the item as consumed. Unknown ids were already passed to
        // AppUtils.onMenuItemSelected above.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Builds the menu only for a MainActivity, and only while its pager shows tabPositions[5],
        // so other tabs' menus are left untouched.
        if (activity == null || activity !is MainActivity) return
        val mainActivity = activity as MainActivity

        val playlistTabSelected =
            mainActivity.viewPager!!.currentItem ==
                    AppHolder.getInstance().tabPositions[5]

        if (!playlistTabSelected) return

        // Playlist list. With no selection, group 0 is replaced by the default items. With a
        // selection, delete and create-shortcut are shown, plus rename and play when exactly one
        // playlist is selected.
        if (recyclerView!!.adapter is PlaylistAdapter) {
            if (playlistAdapter!!.selectedIds.isEmpty()) {
                if (getActivity() != null) {
                    menu.removeGroup(0)
                    MenuHelper.addDefaultItems(menu)
                }
                if (getActivity() is MainActivity) {
                    (getActivity() as MainActivity).updateOverflowIcon()
                }
            } else {
                // Group 0 is removed before the selection items are added, so repeated calls do
                // not stack duplicate entries.
                menu.removeGroup(0)
                context?.also { ctx ->
                    menu.add(
                        Menu.NONE, 1, Menu.NONE,
                        ctx.resources.getString(R.string.delete)
                    ).also {
                        it.setIcon(R.drawable.ic_delete_white_36dp)
                        it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    }
                    menu.add(
                        Menu.NONE, 4, Menu.NONE,
                        ctx.resources.getString(R.string.create_shortcut)
                    ).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)

                    // Ids 3 and 2 here are the rename and play branches in onOptionsItemSelected,
                    // which check for a single selection again.
                    if (playlistAdapter!!.selectedIds.size == 1) {
                        menu.add(
                            Menu.NONE, 3, Menu.NONE,
                            ctx.resources.getString(R.string.rename)
                        ).setIcon(R.drawable.ic_action_play_as_playlist)
                        menu.add(
                            Menu.NONE, 2, Menu.NONE,
                            ctx.resources.getString(R.string.play)
                        ).also {
                            it.setIcon(R.drawable.ic_play_arrow_white_36dp)
                            it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        }
                    }
                }
            }
        }

        // Track view (its adapter inside the drag-and-drop wrapper): with nothing checked only sort
        // (89) is added to the default menu; otherwise delete and add-to-playlist are added.
        if (recyclerView!!.adapter?.let { WrapperAdapterUtils.findWrappedAdapter(it, PlaylistItemsAdapter::class.java) } != null) {
            // Reads the checked ids from the allPlaylistAdapter field, not from the adapter found
            // inside the wrapper.
            val checkedIds = allPlaylistAdapter!!.checkedIds
            if (checkedIds.isEmpty()) {
                menu.removeGroup(0)
                MenuHelper.addDefaultItems(menu)
                // Sort is offered only with nothing checked, so id 89 never appears next to delete
                // or add-to-playlist.
                menu.add(Menu.NONE, 89, Menu.NONE, getString(R.string.sort))
                    .also {
                        it.setIcon(android.R.drawable.ic_menu_sort_alphabetically)
                        it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    }
            } else {
                menu.removeGroup(0)
                context?.also { ctx ->
                    menu.add(
                        Menu.NONE, 7, Menu.NONE,
                        ctx.resources.getString(R.string.delete)
                    ).also {
                        it.setIcon(R.drawable.ic_delete_white_36dp)
                        it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    }
                    menu.add(
                        Menu.NONE, 6, Menu.NONE,
                        ctx.resources.getString(R.string.add_to_playlist)
                    ).also {
                        it.setIcon(R.drawable.ic_playlist_add_white_36dp)
                        it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    }
                }
            }
        }
    }

    // ── TabFragment contract ─────────────────────────────────────────────────

    override fun refreshAdapter() {
        // Notifies whichever adapter is attached, the playlist list or the wrapped track adapter.
        if (recyclerView!!.adapter != null) {
            recyclerView!!.adapter!!.notifyDataSetChanged()
        }
    }

    // ── View setup ───────────────────────────────────────────────────────────

    private fun initViews(view: View?) {
        // Called from onViewCreated and again from onBackPressed. Each call creates and attaches a
        // new PlaylistAdapter and starts a fresh load, which is how an opened playlist returns to
        // the list.
        recyclerView = view?.findViewById(R.id.playlist_recycler)

        AppHolder.getInstance().appSettings

        view?.findViewById<View>(R.id.pl_import_youtube_playlist_button)
            ?.visibility = View.VISIBLE

        view?.findViewById<View>(R.id.pl_new_playlist_button)
            ?.visibility = View.VISIBLE

        recyclerView?.layoutManager = LinearLayoutManager(context)

        // The new adapter replaces any selection state the previous one held.
        playlistAdapter = PlaylistAdapter(this)
        recyclerView?.adapter = playlistAdapter

        playlistAdapter!!.clickListener = object : PlaylistAdapter.ClickListener {
            override fun onClick(i: Int) {
                // Ignores positions outside the current list. For example, with 3 playlists only 0
                // to 2 open anything, so a stale index after a reload does nothing.
                if (i !in 0 until (playlistAdapter?.playlists?.size ?: 0)) return
                playlistAdapter?.playlists?.get(i)?.id?.also { playlistId ->
                    val rootView = this@PlaylistTabFragment.view
                    viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                        RecreateView(playlistId, this@PlaylistTabFragment, rootView).execute()
                    }
                }
            }
        }

        view?.findViewById<View>(R.id.pl_new_playlist_button)
            ?.setOnClickListener(ActionClickHandler(this, 6))

        view?.findViewById<View>(R.id.pl_import_youtube_playlist_button)
            ?.setOnClickListener(ActionClickListener(this, 7))

        // Posts a LibraryRefreshEvent on the default EventBus every time the views are set up,
        // including on the way back from an opened playlist.
        EventBus.getDefault().post(LibraryRefreshEvent())

        refreshPlaylist()
    }

    // ── Playlist loading ─────────────────────────────────────────────────────

    fun refreshPlaylist() {
        // Reads every playlist on io. On Main it gives up if the views or the adapter are gone;
        // otherwise it replaces the list wholesale, so a null result leaves it empty.
        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
            val data = LibraryRepository.database.playlistDao().getAllPlaylists()

            withContext(Dispatchers.Main) {
                if (playlistAdapter == null
                    || recyclerView == null
                    || recyclerView!!.adapter == null) return@withContext

                playlistAdapter!!.playlists.clear()
                data?.let { playlistAdapter!!.playlists.addAll(it) }

                // Notifies the adapter the RecyclerView holds, which is playlistAdapter only while
                // the list is shown.
                recyclerView!!.adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Same as refreshPlaylist; it gives callers a second entry point to the same reload.
     */
    fun reload() {
        refreshPlaylist()
    }

    /** An opened playlist (its items' adapter) goes back to the list of playlists. */
    override fun onBackPressed(): Boolean {
        // Returns false (not handled) when nothing is attached or the list is already shown.
        // Otherwise it rebuilds the list views and consumes the back press.
        if (recyclerView?.adapter == null || recyclerView?.adapter is PlaylistAdapter) return false
        initViews(view)
        return true
    }

    // ── Sorting ──────────────────────────────────────────────────────────────

    private fun saveSortingChanges(sortOptions: PlaylistSortOptions) {
        // With no opened playlist there is nothing to reorder, so neither the choice nor the order
        // is saved.
        val playlist = allPlaylistAdapter?.playlist ?: return

        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
            // The fields are copied at the start of the coroutine, so the whole save uses one pair
            // of values.
            val type  = sortType
            val order = sortOrder

            // Each single-column sort orders by that column and then by id with the same
            // direction, so ties keep a fixed order; TITLE with ASC gives title_lower then id,
            // both ascending. Types without a branch throw UnsupportedOperationException inside
            // the coroutine.
            val orderClause = when (type) {
                SortField.TITLE ->
                    v_2.z(
                        "track", arrayListOf(TripleHolder("title_lower", true, order), TripleHolder("id", false, order))
                    )

                SortField.ARTIST ->
                    v_2.z(
                        "track", arrayListOf(TripleHolder("artist_lower", true, order), TripleHolder("id", false, order))
                    )

                SortField.ALBUM ->
                    v_2.z(
                        "track", arrayListOf(TripleHolder("album_lower", true, order), TripleHolder("id", false, order))
                    )

                SortField.GENRE ->
                    v_2.z(
                        "track", arrayListOf(TripleHolder("genre_lower", true, order), TripleHolder("id", false, order))
                    )

                SortField.DURATION ->
                    v_2.z(
                        "track", arrayListOf(TripleHolder("duration", false, order), TripleHolder("id", false, order))
                    )

                // valueOf maps by constant name, so SortDirection must have constants named like
                // SortOrder's ASC and DESC or this throws.
                SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE ->
                    v_2.z("track", v_2(0).q(SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE, SortDirection.valueOf(order.name)))

                else -> throw UnsupportedOperationException(
                    "Sorting $type is not supported for allPlaylist"
                )
            }

            // Position of the playing track, only when this playlist is the one being played
            val currentPlaylistId = PlayerBridge.currentService?.currentPlaylistId() ?: -1L
            // position stays -1 unless this playlist is the one playing. In that case it is the
            // service's current index, and updatePlaylist returns the index that becomes the new
            // current one.
            var position = -1
            if (playlist.id == currentPlaylistId) {
                val service = PlayerBridge.currentService
                if (service != null) {
                    position = service.currentIndex
                }
            }

            val newPosition = LibraryRepository.database.playlistTrackDao()
                .updatePlaylist(playlist, orderClause, position)

            // The playing playlist is checked again after the write, because playback may have
            // changed meanwhile. The index is then set on the service's own dispatcher.
            if (playlist.id == (PlayerBridge.currentService?.currentPlaylistId() ?: -1L)) {
                val service = PlayerBridge.currentService
                if (service != null) {
                    withContext(service.dispatcher) {
                        service.currentIndex = newPosition
                    }
                }
            }

            // The DAO result is cast unchecked; a wrong element type would fail only when an item
            // is used.
            @Suppress("UNCHECKED_CAST")
            val tracks = LibraryRepository.database.trackDao()
                .queryTracksByFlowLimited(SimpleSQLiteQuery(buildTracksQuery(playlist))) as List<TrackArt>?
            withContext(Dispatchers.Main) {
                // The track list is replaced only if the adapter still exists; a null result
                // leaves it empty.
                if (allPlaylistAdapter != null) {
                    allPlaylistAdapter!!.items.clear()
                    if (tracks != null) {
                        allPlaylistAdapter!!.items.addAll(tracks)
                    }
                    allPlaylistAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Builds the SQL query that loads the tracks of the given playlist.
     */
    fun buildTracksQuery(playlist: Playlist): String {
        // Builds the SELECT in parts: the projection; COVERART_URI, made by joining album_art_web,
        // a literal marker and album_art; playlist_track.id as _id; and album_lower. Then come
        // FROM, an optional WHERE and an optional ORDER BY.
        val sb = StringBuilder("SELECT ")
        // buildQuery() must not return null, or the !! throws.
        val query = playlist.buildQuery()!!
        sb.append(query.projection).append(", ")
        // In SQLite, || gives NULL if any operand is NULL, so COVERART_URI is NULL when either art
        // column is missing.
        sb.append("(album_art_web || \"(COVERART_URI)\" || album_art) ").append("COVERART_URI").append(", ")
        sb.append("playlist_track").append(".").append("id").append(" _id, ")
        sb.append("album_lower")
        sb.append(" FROM ").append(query.from)
        if (!query.selection.isNullOrBlank())
            sb.append(" WHERE ").append(query.selection)
        // Each sort is written as its first and third parts; sorts of (title_lower, ASC) and (id,
        // ASC) give "ORDER BY title_lower ASC, id ASC". No sorts, or only blank text, leaves ORDER
        // BY out.
        val orderBy = query.sorts?.joinToString(", ") { "${it.first} ${it.third}" }
        if (!orderBy.isNullOrBlank())
            sb.append(" ORDER BY ").append(orderBy)
        return sb.toString()
    }

    // ── Fragment lifecycle ───────────────────────────────────────────────────

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.playlist_tab_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // View setup waits until the inflated view exists, because initViews looks up the recycler
        // and the buttons inside it.
        initViews(view)
    }

    companion object {
        const val NO_OFFSET = 0
    }
}
