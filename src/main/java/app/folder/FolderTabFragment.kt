/*
 * Drives a tab that browses media folders: it shows the current folder, a breadcrumb of path
 * segments above it, an audio/video/all filter and a search box, and runs playback and playlist
 * actions on the selected entries. Loading, playing and scanning go to task objects handed to a
 * shared dispatcher, while breadcrumb and empty/progress visibility are updated here whenever the
 * path changes. Navigation state lives in rootFolderPath, currentFolderPath and parentFolderPath,
 * and every path change re-derives the breadcrumb from all three. Selection-driven actions read
 * folderContents, so they only work once a load has filled it. Each query or path change is then
 * persisted on a background executor.
 */
package app.folder

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.actions.AddToPlaylistTask
import app.albums.OperationCallback
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import com.onesignal.R
import common.ActionExpandListener
import common.TextHelper
import dispatch.ActionDispatchers
import app.helper.AppHelpers
import app.ui3.DelegatingCallback
import menus.ListUtils
import app.model.Playlist
import app.media.query.AppHelper
import playback.AddToQueueTask
import app.playback.tasks.ImportPlaylistCoroutine
import playback.PlayNextTask
import search.FolderSearchView
import app.widget.OptionsStore
import app.storage.LibraryRepository
import app.http2.HttpUtils
import app.ui2.ThemeType
import app.util2.ThreadPools
import app.util.AppUtils

import java.io.File

/**
 * Also listens to its own search box, so typing filters the folder and submitting only closes the
 * keyboard.
 */
class FolderTabFragment : TabFragment(), SearchView.OnQueryTextListener {

    var searchQuery: String? = null
    var searchView: FolderSearchView? = null
    var progressView: View? = null
    var emptyView: View? = null
    var folderNameView: TextView? = null
    /**
     * Tree and Flat are switched by menu id 8, which then reloads the folder.
     */
    var viewMode: FolderViewMode = FolderViewMode.Tree
    var mediaType: MediaFilter = MediaFilter.MUSIC
    /**
     * Handed to every folder-to-track-id lookup, so the same map is shared by add-to-playlist,
     * play next, add to queue and collectSelectedIds.
     */
    val folderCache: HashMap<*, *> = HashMap<Any?, Any?>()

    /**
     * Volatile so that a write from one thread is seen by the others without extra locking.
     */
    @Volatile var currentFolderPath: String? = null
    /**
     * The folder the breadcrumb is measured from, replaced by the "set as default media folder"
     * action.
     */
    var rootFolderPath: String? = null
    /**
     * Set only when the user climbs above the root, and cleared again on returning to or below it;
     * listFolderEntries reads it to label the breadcrumb.
     */
    var parentFolderPath: String? = null
    var folderRecycler: RecyclerView? = null
    var pathRecycler: RecyclerView? = null
    var allButton: AppCompatButton? = null
    var audioButton: AppCompatButton? = null
    var videoButton: AppCompatButton? = null
    var searchOnYoutubeButton: View? = null
    var searchOnYoutubeText: TextView? = null

    /**
     * Null until the first load finishes; most actions dereference it with !!, so they assume a
     * load has completed.
     */
    @Volatile var folderContents: FolderContents? = null
    var pathAdapter: SimpleStringAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the query is already restored when the search view is
        // built below.
        searchQuery = savedInstanceState?.getString(KEY_SEARCH_QUERY)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        searchView = FolderSearchView(activity)
        val textView = searchView!!.findViewById<View>(R.id.search_src_text) as SearchView.SearchAutoComplete
        // -1 is opaque white (0xFFFFFFFF).
        textView.setTextColor(-1)
        searchView!!.findViewById<ImageView>(R.id.search_close_btn)
            .setImageResource(freemusic.player.R.drawable.ic_clear_white_24dp)
        textView.setHint(freemusic.player.R.string.search)
        textView.setHintTextColor(resources.getColor(freemusic.player.R.color.white_transparent))
        textView.setHighlightColor(resources.getColor(freemusic.player.R.color.primaryDark))
        // A threshold of 0 lets suggestions appear before any character is typed.
        textView.threshold = 0
        searchView!!.setOnQueryTextListener(this)
        searchView!!.setOnCloseListener(DelegatingCallback(this, 9))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(freemusic.player.R.layout.folder_tab_fragment, container, false)

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // With nothing loaded there is nothing to act on here, so the id goes to the shared handler.
        val contents = folderContents ?: return AppHelpers.handleMenuAction(menuItem.itemId)
        // Taken once here, so ids 2, 5, 6 and 7 all act on the same selection snapshot.
        val selectedPaths = contents.selectedPaths
        val scope = ActionDispatchers.scope
        when (menuItem.itemId) {
            // play all
            0 -> playFolderFrom(0L)

            // add to playlist
            1 -> {
                // Returning true reports the item as handled even when the fragment is detached
                // and nothing runs.
                val activity = getActivity() ?: return true
                val manager = fragmentManager ?: return true
                val selected = folderContents!!.selectedPaths
                // Folder entries add every track id the lookup finds, file entries add their
                // single track id, and entries without a track add nothing.
                val ids = mutableListOf<Long>()
                for (item in folderContents!!.items) {
                    if (selected.contains(item.path)) {
                        if (item.type == FolderItemType.FOLDER) {
                            ids.addAll(androidx.work.v_2.p(item, folderCache))
                        } else {
                            item.track?.let { ids.add(it.id) }
                        }
                    }
                }
                // Wrapping the ids in a LinkedHashSet drops repeated ids while keeping first-seen
                // order, so a track selected both alone and inside a folder is added once.
                com.bumptech.glide.d_2.A(
                    scope, ThreadPools.dispatcher,
                    ImportPlaylistCoroutine(activity, LinkedHashSet(ids), contents, manager, null), 2
                )
            }

            // delete
            2 -> {
                // Paths are collected in the order of items, not of the selection set.
                val paths = mutableListOf<String>()
                for (item in folderContents!!.items) {
                    if (selectedPaths.contains(item.path)) {
                        paths.add(item.path)
                    }
                }
                val task = context?.let { AddToPlaylistTask(2L, paths, it) }
                // The callback is attached before start so it is already set when the task runs;
                // with no context the task is null and nothing happens.
                task?.callback = OperationCallback(this, 1)
                task?.start()
            }

            // play as playlist
            3 -> com.bumptech.glide.d_2.A(
                com.bumptech.glide.c_2.t(viewLifecycleOwner), ThreadPools.dispatcher,
                ScanFolderTask(this, null), 2
            )

            // set as default media folder
            4 -> {
                // The folder being browsed becomes the new root.
                val root = currentFolderPath!!
                // Stored in Options and saved asynchronously at the end of this branch, so the new
                // root survives restarts.
                Options.mediaFolder = root
                rootFolderPath = root
                currentFolderPath = root
                folderNameView!!.text = File(rootFolderPath!!).name
                showProgress()
                if (hasParentFolder()) {
                    showEmptyView()
                }
                // Cleared before listFolderEntries runs, so the breadcrumb is built as if the root
                // had no parent above it.
                parentFolderPath = null
                val pathList = listFolderEntries()
                val adapter = pathAdapter
                if (adapter != null && pathRecycler != null) {
                    adapter.items.clear()
                    adapter.items.addAll(pathList)
                    adapter.notifyDataSetChanged()
                }
                OptionsStore.saveOptionsAsync(activity)
            }

            5 -> com.bumptech.glide.d_2.A(
                com.bumptech.glide.c_2.t(viewLifecycleOwner), ThreadPools.dispatcher,
                ActionHandler(this, selectedPaths, null), 2
            )

            // play next
            6 -> {
                val ids = getIdsForSelection(selectedPaths)
                com.bumptech.glide.d_2.A(
                    scope, ThreadPools.dispatcher,
                    PlayNextTask(ids, contents, null), 2
                )
            }

            // add to queue
            7 -> {
                val ids = getIdsForSelection(selectedPaths)
                com.bumptech.glide.d_2.A(
                    scope, ThreadPools.dispatcher,
                    AddToQueueTask(ids, contents, null), 2
                )
            }

            // change view
            8 -> {
                // Toggles between the two modes; the reload reads the new mode.
                viewMode = if (viewMode == FolderViewMode.Flat) FolderViewMode.Tree else FolderViewMode.Flat
                refreshView()
            }

            else -> {
                // Ids outside 0–8, such as the search item 90, fall through to the shared handler
                // and its result is returned unchanged.
                return AppHelpers.handleMenuAction(menuItem.itemId)
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val activity = getActivity() as? MainActivity ?: return
        // The menu is built only while this fragment's tab, the third entry of getTabPositions, is
        // showing and contents are loaded; otherwise the existing menu is left as is.
        if (activity.viewPager!!.currentItem != AppUtils.getApp().getTabPositions()[2] || folderContents == null) return
        // With no selection the menu offers folder-wide actions (ids 4, 0, 8); with a selection it
        // offers per-item actions (ids 1, 3, 5, 2, 6, 7).
        if (folderContents!!.selectedPaths.isEmpty()) {
            menu.clear()
            val ctx = getContext()
            val setDefaultLabel = ctx?.resources?.getString(freemusic.player.R.string.set_as_default_media_folder) ?: ""
            menu.add(0, 4, 0, setDefaultLabel)
                .setIcon(freemusic.player.R.drawable.ic_home_white_18dp)
            addSearchMenuItem(menu)
            ListUtils.addCommonItems(menu)
            val playAllLabel = ctx?.resources?.getString(freemusic.player.R.string.play_all) ?: ""
            val playAllItem = menu.add(0, 0, 0, playAllLabel)
                .setIcon(freemusic.player.R.drawable.ic_play_arrow_white_36dp)
            playAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // Play all is shown only when at least one entry is a file, so a folder holding only
            // subfolders hides it.
            val showPlayAll = folderContents?.items?.let { items ->
                items.any { it.type == FolderItemType.FILE }
            } ?: false
            playAllItem.isVisible = showPlayAll
            if ((getActivity() as? MainActivity) != null) {
                (getActivity() as MainActivity).updateMenuAccountIcon()
            }
            menu.add(0, 8, 0, "Change view")
        } else {
            menu.clear()
            addSearchMenuItem(menu)
            val ctx = getContext()
            val addToPlaylistLabel = ctx?.resources?.getString(freemusic.player.R.string.add_to_playlist) ?: ""
            menu.add(0, 1, 0, addToPlaylistLabel)
                .setIcon(freemusic.player.R.drawable.ic_playlist_add_white_36dp)
            val playAsPlaylistLabel = ctx?.resources?.getString(freemusic.player.R.string.play_as_playlist) ?: ""
            menu.add(0, 3, 0, playAsPlaylistLabel)
                .setIcon(freemusic.player.R.drawable.ic_action_play_as_playlist)
            val addToPlaylistLabel2 = ctx?.resources?.getString(freemusic.player.R.string.add_to_playlist) ?: ""
            menu.add(0, 5, 0, addToPlaylistLabel2)
                .apply {
                    setIcon(freemusic.player.R.drawable.ic_play_arrow_white_36dp)
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
            val deleteLabel = ctx?.resources?.getString(freemusic.player.R.string.delete) ?: ""
            menu.add(0, 2, 0, deleteLabel)
                .apply {
                    setIcon(freemusic.player.R.drawable.ic_delete_white_36dp)
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
            val playNextLabel = ctx?.resources?.getString(freemusic.player.R.string.play_next) ?: ""
            menu.add(0, 6, 0, playNextLabel)
            val queueLabel = ctx?.resources?.getString(freemusic.player.R.string.add_to_queue) ?: ""
            menu.add(0, 7, 0, queueLabel)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the query is written here, under the same key onCreate reads it back from.
        outState.putString(KEY_SEARCH_QUERY, searchQuery)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Receives View.GONE (8) or View.VISIBLE (0) below.
        var i: Int

        folderRecycler = view.findViewById<RecyclerView>(freemusic.player.R.id.ff_folder_recycler)?.apply {
            layoutManager = LinearLayoutManager(this@FolderTabFragment.context)
        }

        pathRecycler = view.findViewById(freemusic.player.R.id.ff_folder_path_recycler)
        val pathLayoutManager = LinearLayoutManager(activity)
        pathLayoutManager.n1(0)
        pathRecycler?.layoutManager = pathLayoutManager

        // Starts empty and is filled by setFolderPath or the set-as-default action from
        // listFolderEntries.
        pathAdapter = SimpleStringAdapter()
        pathRecycler?.adapter = pathAdapter

        allButton = view.findViewById(freemusic.player.R.id.ft_all)
        videoButton = view.findViewById(freemusic.player.R.id.ft_video)
        audioButton = view.findViewById(freemusic.player.R.id.ft_audio)

        allButton?.setOnClickListener(ClickListener(this, 2))
        audioButton?.setOnClickListener(ClickListener(this, 3))
        videoButton?.setOnClickListener(ClickListener(this, 4))

        // Started only after both recyclers and the adapter exist, since a path change fills them.
        loadFolderAsync(view, savedInstanceState)

        searchOnYoutubeButton = view.findViewById(freemusic.player.R.id.search_on_youtube_text_button)
        searchOnYoutubeButton?.apply {
            // The YouTube search button shows only under the Moon theme with a non-blank query;
            // for example a null or "   " query gives 8 (GONE).
            i = if (AppUtils.getApp().getThemeType() == ThemeType.Moon) {
                if (searchQuery.isNullOrBlank()) 8 else 0
            } else 8
            visibility = i
        }
        searchOnYoutubeText = view.findViewById(freemusic.player.R.id.search_on_youtube_button_text)
        searchOnYoutubeText?.text = searchQuery
        searchOnYoutubeButton?.setOnClickListener(ClickListener(this, 5))
    }

    override fun onQueryTextChange(newText: String): Boolean {
        var i: Int
        // Empty input becomes null, and other input is trimmed of characters up to space, so "
        // rock " becomes "rock" while "   " becomes "" rather than null.
        searchQuery = if (!TextUtils.isEmpty(newText)) newText.trim { it <= ' ' } else null
        searchOnYoutubeText?.text = searchQuery
        searchOnYoutubeButton?.apply {
            i = if (AppUtils.getApp().getThemeType() == ThemeType.Moon) {
                // The extra isBlank check covers the "" that whitespace-only input leaves after
                // trimming.
                if (searchQuery != null) {
                    if (searchQuery!!.isBlank()) 8 else 0
                } else 8
            } else 8
            visibility = i
        }
        // Each keystroke saves the current query along with the folder.
        persistFolder(searchQuery)
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        searchView!!.clearFocus()
        // Rebuilds the options menu so it matches the state after submitting.
        BaseApplication.mainActivity?.invalidateOptionsMenu()
        return true
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        // Leaving the tab drops the query, so the folder is unfiltered when the user comes back.
        if (!isVisible) {
            searchQuery = null
            searchView?.setQuery(null, false)
        }
    }

    override fun onPlaystateChanged() {
        // Redraws every row, since any of them may show the playing state.
        if (folderRecycler != null && folderRecycler!!.adapter != null) {
            folderRecycler!!.adapter!!.notifyDataSetChanged()
        }
    }

    fun addSearchMenuItem(menu: Menu?) {
        // The saved query is put back into the view before it becomes the action view, so
        // reopening the menu keeps the text.
        searchView!!.setQuery(searchQuery, false)
        val searchMenuItem = menu?.add(0, 90, 0, getString(freemusic.player.R.string.search))
            ?.setIcon(freemusic.player.R.drawable.ic_search_white_36dp)
        // 10 is SHOW_AS_ACTION_IF_ROOM (2) combined with SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW (8);
        // the !! means menu must not be null.
        searchMenuItem!!.setShowAsAction(10)
        searchMenuItem.setActionView(searchView)
        searchMenuItem.setOnActionExpandListener(ActionExpandListener(HttpUtils(), 0))
    }

    fun setFolderPath(path: String?) {
        // A path above the root becomes the remembered parent; the root itself or any path below
        // it clears it; any other path leaves it unchanged.
        if (isAncestorOfRoot(path)) {
            parentFolderPath = path
        } else if (isDescendantOfRoot(path) || path == rootFolderPath) {
            parentFolderPath = null
        }
        currentFolderPath = path
        // parentFolderPath is updated first because the breadcrumb built here reads it.
        if (pathRecycler != null && pathAdapter != null) {
            val folderList = listFolderEntries()
            pathAdapter!!.items.clear()
            pathAdapter!!.items.addAll(folderList)
            pathAdapter!!.notifyDataSetChanged()
        }
        // At the root, empty view depends on whether a parent exists; below the root it is hidden;
        // elsewhere progress is hidden (8) and the empty view again follows hasParentFolder.
        if (currentFolderPath == rootFolderPath) {
            showProgress()
            if (hasParentFolder()) {
                showEmptyView()
            } else {
                hideEmptyView()
            }
        } else if (isDescendantOfRoot(currentFolderPath)) {
            showProgress()
            hideEmptyView()
        } else {
            progressView?.visibility = 8
            if (hasParentFolder()) {
                showEmptyView()
            } else {
                hideEmptyView()
            }
        }
        val current = currentFolderPath
        if (current != null) {
            // A null path is never pushed into folderContents, so the loaded contents keep their
            // previous path.
            folderContents?.currentPath = current
        }
        persistFolder(searchQuery)
    }

    fun listFolderEntries(): ArrayList<String> {
        // When the helper returns the current path unchanged, the current folder is not placed
        // under the root, so the breadcrumb is built from parentFolderPath or, failing that, the
        // folder's own name.
        var relativePath = AppHelper.relativePath(currentFolderPath, rootFolderPath)
        if (relativePath != null && relativePath == currentFolderPath) {
            val parentRelativePath = AppHelper.relativePath(currentFolderPath, parentFolderPath)
            if (parentRelativePath != "/" && parentFolderPath != null) {
                relativePath = android.support.v4.media.b_2.h(
                    "/",
                    File(parentFolderPath!!).name, parentRelativePath
                )
            } else {
                if (parentFolderPath == null) {
                    // Outside the root with no parent yet, the current folder becomes the parent,
                    // so later steps measure from it.
                    parentFolderPath = currentFolderPath
                }
                relativePath = TextHelper.concat("/", File(currentFolderPath!!).name)
            }
        }
        val folders = ArrayList<String>()
        // Each non-blank piece of the relative path becomes one breadcrumb entry; for
        // "/Music/Rock" the result is ["Music", "Rock"], and "/" or null gives an empty list.
        if (relativePath != null && relativePath != "/") {
            for (pathPart in TextHelper.split("/", relativePath).toTypedArray()) {
                if (!pathPart.isBlank()) {
                    folders.add(pathPart)
                }
            }
        }
        return folders
    }

    fun restoreFolderPath(
        savedInstanceState: Bundle?, defaultPath: String?,
        key: String
    ): String? {
        var path = defaultPath
        // A saved bundle wins and the intent is not consulted; in both branches an invalid
        // candidate leaves defaultPath in place.
        if (savedInstanceState != null) {
            val savedPath = savedInstanceState.getString(key)
            if (isValidFolderPath(savedPath)) {
                path = savedPath
            }
        } else {
            val activity: Activity? = getActivity()
            val intentPath: String?
            if (activity != null) {
                intentPath = activity.intent.getStringExtra("currentFolder")
                // The extra is removed after reading, so a later call without a bundle does not
                // reopen the same folder.
                activity.intent.removeExtra("currentFolder")
            } else {
                intentPath = null
            }
            if (isValidFolderPath(intentPath)) {
                path = intentPath
            }
        }
        return path
    }

    /**
     * Unlike the add-to-playlist action, repeated ids are kept here, in item order.
     */
    fun getIdsForSelection(selectedPaths: Set<String>): LongArray {
        var result = LongArray(0)
        for (item in folderContents!!.items) {
            if (selectedPaths.contains(item.path)) {
                val ids = if (item.type == FolderItemType.FOLDER) {
                    androidx.work.v_2.p(item, folderCache).toLongArray()
                } else {
                    item.track?.let { longArrayOf(it.id) } ?: LongArray(0)
                }
                // Grows the array by copying: result [1, 2] plus ids [5] gives [1, 2, 5], a new
                // array per selected item.
                val combined = LongArray(result.size + ids.size)
                System.arraycopy(result, 0, combined, 0, result.size)
                System.arraycopy(ids, 0, combined, result.size, ids.size)
                result = combined
            }
        }
        return result
    }

    fun hasParentFolder(): Boolean {
        // "/storage/music" has parent "/storage" and gives true; "/storage" has parent "/" and "/"
        // has parent null, both giving false. currentFolderPath must be set.
        val parent = File(currentFolderPath!!).parent
        return parent != null && parent != "/"
    }

    fun hideEmptyView() {
        emptyView?.visibility = 8
    }

    fun isAncestorOfRoot(path: String?): Boolean {
        var isParent = false
        // A plain string-prefix test: with root "/storage/music", "/storage" gives true and
        // "/storage/music" gives false. When root is set, path must not be null.
        if (rootFolderPath != null && rootFolderPath!!.indexOf(path!!, 0, false) == 0 &&
            (rootFolderPath == null || rootFolderPath != path)) {
            isParent = true
        }
        return isParent
    }

    fun isDescendantOfRoot(path: String?): Boolean {
        var isDescendant = false
        // The reverse prefix test: with root "/storage/music", "/storage/music/rock" gives true
        // and the root itself gives false. When root is set, path must not be null.
        if (rootFolderPath != null && path!!.indexOf(rootFolderPath!!, 0, false) == 0 &&
            path != rootFolderPath) {
            isDescendant = true
        }
        return isDescendant
    }

    fun loadFolderAsync(view: View?, savedInstanceState: Bundle?) {
        // The bundle and view go to the load task, which works from that saved state.
        com.bumptech.glide.d_2.A(
            com.bumptech.glide.c_2.t(viewLifecycleOwner), ThreadPools.dispatcher,
            LoadFolderTask(this, savedInstanceState, view, null), 2
        )
    }

    fun playFolderFrom(position: Long) {
        // With no items a long toast (duration 1) is shown instead of starting playback.
        if (folderContents!!.itemCount > 0) {
            com.bumptech.glide.d_2.A(
                com.bumptech.glide.c_2.t(viewLifecycleOwner), ThreadPools.dispatcher,
                PlayFolderTask(this, position, null), 2
            )
        } else {
            Toast.makeText(activity, freemusic.player.R.string.nothing_to_play, 1).show()
        }
    }

    fun refreshView() {
        // Passing a null bundle means the reload does not reuse saved state.
        loadFolderAsync(view, null)
        persistFolder(searchQuery)
    }

    fun persistFolder(query: String?) {
        // Runs on the shared executor, off the calling thread, with the query passed in.
        ThreadPools.executor.execute(com.applovin.impl.sdk.e0_2(this, 19, query))
    }

    fun showProgress() {
        // 0 is View.VISIBLE; hideEmptyView and the GONE cases above use 8.
        progressView?.visibility = 0
    }

    fun showEmptyView() {
        emptyView?.visibility = 0
    }

    companion object {
        const val DEFAULT_MODE: Int = 0
        /**
         * Read in onCreate and written in onSaveInstanceState, so both must use this key.
         */
        private const val KEY_SEARCH_QUERY: String = "filter"

        // Adds the tracks of every selected item, whole folders included, to the playlist
        @JvmStatic
        suspend fun collectSelectedIds(fragment: FolderTabFragment, playlist: Playlist) {
            // Adds tracks one at a time in item order; unlike the menu path, nothing removes an id
            // selected twice, so it may be added twice.
            for (item in fragment.folderContents!!.items) {
                if (fragment.folderContents!!.selectedPaths.contains(item.path)) {
                    if (item.type == FolderItemType.FOLDER) {
                        val trackIds = androidx.work.v_2.p(item, fragment.folderCache)
                        for (trackId in trackIds) {
                            LibraryRepository.database.playlistTrackDao().addTrack(playlist.id, trackId)
                        }
                    } else {
                        item.track?.let { track ->
                            LibraryRepository.database.playlistTrackDao().addTrack(playlist.id, track.id)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun isValidFolderPath(path: String?): Boolean {
            if (path == null) {
                return false
            }
            val file = File(path)
            // The marker string is accepted without touching the file system; any other path must
            // exist and be a directory, since && binds tighter than ||.
            return path == "ATPLAYER.STORAGE.ROOT.HOME" || file.exists() && file.isDirectory
        }
    }
}
