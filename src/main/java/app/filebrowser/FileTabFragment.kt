/*
 * Shows the media tracks stored in the library database as a browsable folder hierarchy, with
 * search, an audio/video/all filter and batch actions on selected items. loadFolder reads every
 * track on an IO coroutine and filters it by content type. It groups the tracks into a map from
 * folder path to items using buildTree or buildFlat, resolves the current, home and turning
 * folders, and then switches to the main thread to attach a new FolderAdapter and set up the
 * breadcrumb and home/parent buttons. Later moves go through navigateTo, which updates
 * currentFolder, the breadcrumb and the buttons, and reapplies the search text through postFilter.
 * The options menu changes depending on whether the adapter has a selection, and selected paths
 * are turned into track ids (folders expanded through FolderAdapter.helper) for the playlist,
 * queue, play and delete actions.
 */
package app.filebrowser

import android.graphics.Color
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
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import app.ui.handlers.AppHolder
import app.ui.handlers.AppTheme
import app.storage.LibraryRepository
import app.actions.BatchActionTask
import app.util2.ThreadPools
import freemusic.player.R
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.download.MediaUtils
import app.support.AppUtils
import app.support.MenuHelper
import app.model.Playlist
import app.model.TrackArtInfo
import app.widget.OptionsStore
import app.playlist.queue.AddAllToQueueCoroutine
import app.playlist.queue.addToPlaylistDialogCoroutine
import app.playlist.queue.PlayNextCoroutine
import app.playlist.queue.QueuePlaylistHelper
import util.FileUtils
import java.io.File

/**
 * Tab fragment that also receives SearchView query events, so typing in the menu search box
 * filters the folder list directly.
 */
class FileTabFragment : TabFragment(), SearchView.OnQueryTextListener {
    /**
     * Folder whose items the adapter shows, and a key into pathItemMap. It is written on the IO
     * coroutine in loadFolder and on the main thread in navigateTo.
     */
    @Volatile
    var currentFolder: String? = null

    /**
     * Home folder. navigateTo, onBackPressed and the home button all compare currentFolder against
     * it, and menu id 4 replaces it.
     */
    var baseFolder: String? = null

    /**
     * Set by navigateTo to a folder whose string is a leading part of baseFolder, and cleared
     * again at or below the home folder. buildPathList and FolderPickListener build breadcrumb
     * paths from it while it is set.
     */
    var turningFolder: String? = null

    var folderRecycler: RecyclerView? = null
    var pathRecycler: RecyclerView? = null

    /**
     * Maps a folder path to the files and subfolders directly inside it. loadFolder replaces it as
     * a whole, and it is read from IO coroutines.
     */
    @Volatile
    var pathItemMap: HashMap<String, MutableSet<FolderItem>> = HashMap()
    var pathAdapter: FolderPathAdapter? = null

    /**
     * Recreated on every load. It is read by the executor task in postFilter and by menu handlers,
     * so a null check or the latest instance matters.
     */
    @Volatile
    var browserAdapter: FolderAdapter? = null
    /**
     * Current search text, or null when there is none. It survives recreation through the "filter"
     * key written in onSaveInstanceState.
     */
    var filter: String? = null
    var searchView: SearchView? = null
    var searchOnYoutubeView: View? = null
    var searchOnYoutubeText: TextView? = null
    var audioButton: AppCompatButton? = null
    var videoButton: AppCompatButton? = null
    var allButton: AppCompatButton? = null
    var goHomeView: View? = null
    var goParentView: View? = null
    var homeNameView: TextView? = null
    /**
     * Tree groups tracks by their full folder path. Flat groups them under the last folder name
     * only; menu id 8 toggles between the two.
     */
    var viewMode = ViewMode.Tree
    var contentFilter = MediaFilter.MUSIC

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The saved search text is restored before the SearchView exists. addSearchItem copies it
        // into the view later.
        filter = bundle?.getString("filter")
        isCreated = true
        @Suppress("DEPRECATION") setHasOptionsMenu(true)
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
        // The SearchView is built in code here and only attached to the menu in addSearchItem, so
        // it has to exist before the first onPrepareOptionsMenu.
        searchView = SearchView(requireActivity())
        val search = searchView!!.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
        search.setTextColor(Color.WHITE)
        searchView!!.findViewById<ImageView>(R.id.search_close_btn)
            .setImageResource(R.drawable.ic_clear_white_24dp)
        search.setHint(R.string.search)
        search.setHintTextColor(resources.getColor(R.color.white_transparent))
        search.setHighlightColor(resources.getColor(R.color.primaryDark))
        // A threshold of 0 lets suggestions show with no characters typed.
        search.threshold = 0
        searchView!!.setOnQueryTextListener(this)
        // Closing the search clears the stored text. Returning false keeps the SearchView's own
        // close behaviour.
        searchView!!.setOnCloseListener {
            filter = null
            false
        }
    }

    fun addSearchItem(menu: Menu?) {
        // Puts the current filter back into the view without submitting it, so the search text
        // survives each menu rebuild. menu must be non-null, because the item is dereferenced with
        // !!.
        searchView!!.setQuery(filter, false)
        val item = menu?.add(0, 90, 0, getString(R.string.search))
        item?.setIcon(R.drawable.ic_search_white_36dp)
        item!!.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        item.actionView = searchView
        // On expand, the main activity's file tab adapter is refreshed only while that activity is
        // still alive. Both listeners return true so expand and collapse go ahead.
        MenuItemCompat.setOnActionExpandListener(item, object :
            MenuItemCompat.OnActionExpandListener {
            override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                val p = BaseApplication.mainActivity
                if (p != null && !p.isFinishing && !p.isDestroyed) {
                    BaseApplication.mainActivity?.fileTabFragment?.browserAdapter?.notifyDataSetChanged()
                }
                return true
            }

            override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                return true
            }
        })
    }

    /**
     * The first branch applies when baseFolder starts with folder, for example base "/m/a/b" and
     * folder "/m/a", and then folder becomes turningFolder. turningFolder is cleared when folder
     * lies below base or equals it, and is left unchanged for an unrelated folder.
     */
    fun navigateTo(folder: String?) {
        if (isSubfolderOfBase(folder)) {
            turningFolder = folder
        } else if (isParentOfBase(folder)) {
            turningFolder = null
        } else if (folder == baseFolder || folder != null && folder == baseFolder) {
            turningFolder = null
        }
        currentFolder = folder
        // The breadcrumb is rebuilt only once the path list view exists.
        if (pathRecycler != null) {
            pathAdapter?.setPaths(buildPathList())
        }
        // At home, the home button is shown and the parent button depends on hasParentFolder.
        // Inside home, home shows and parent hides. Anywhere else, home hides and parent follows
        // hasParentFolder.
        if (isAtHome()) {
            showGoHome()
            if (hasParentFolder()) {
                showGoParent()
            } else {
                hideGoParent()
            }
        } else if (isCurrentAboveBase()) {
            showGoHome()
            hideGoParent()
        } else {
            goHomeView?.visibility = View.GONE
            if (hasParentFolder()) {
                showGoParent()
            } else {
                hideGoParent()
            }
        }
        val current = currentFolder
        if (current != null) {
            browserAdapter?.currentPath = current
        }
        // The new folder's items are filtered again with the current search text.
        postFilter(filter)
    }

    /**
     * Builds the breadcrumb segments. When the common prefix of currentFolder and baseFolder is
     * currentFolder itself, the crumbs come from turningFolder instead: its name is placed in
     * front of its common prefix with currentFolder, or only currentFolder's name is used. That
     * last case also sets turningFolder when it was null.
     */
    fun buildPathList(): List<String> {
        var prefix: String? = FileUtils.commonPrefix(currentFolder, baseFolder)
        if (prefix != null && prefix == currentFolder) {
            prefix = FileUtils.commonPrefix(currentFolder, turningFolder)
            if (prefix != "/" && turningFolder != null) {
                prefix = "/" + File(turningFolder!!).name + prefix
            } else {
                if (turningFolder == null) {
                    turningFolder = currentFolder
                }
                prefix = "/" + File(currentFolder!!).name
            }
        }
        return ArrayList<String>().apply {
            // Splits on "/" and drops blank parts, so a prefix of "/m/a" gives ["m", "a"]. A null
            // or "/" prefix gives an empty list.
            if (prefix != null && prefix != "/") {
                prefix.split("/".toRegex()).toTypedArray().forEach { if (it.isNotBlank()) add(it) }
            }
        }
    }

    /**
     * The menu is rebuilt only when the host is MainActivity and its pager shows the tab stored at
     * index 2 of getTabPositions. The item ids added here are the cases handled in
     * onOptionsItemSelected.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (activity != null && activity is MainActivity) {
            val vp = (activity as MainActivity?)!!.viewPager!!
            if (vp.currentItem == AppHolder.instance.getTabPositions()[2] && browserAdapter != null) {
                val selected = browserAdapter!!.selected
                // With nothing selected: set-as-home (4), search, the default items, play all (0)
                // and change view (8). Titles fall back to "" when there is no context.
                if (selected.isEmpty()) {
                    menu.clear()
                    menu.add(
                        0,
                        4,
                        0,
                        if (context != null && context!!.resources != null) context!!.resources.getString(R.string.set_as_default_media_folder) else ""
                    ).setIcon(R.drawable.ic_home_white_18dp)
                    addSearchItem(menu)
                    MenuHelper.addDefaultItems(menu)
                    val mi = menu.add(0,
                        0,
                        0,
                        if (context != null && context!!.resources != null) context!!.resources.getString(
                            R.string.play_all
                        ) else ""
                    )
                    mi.setIcon(R.drawable.ic_play_arrow_white_36dp)
                    mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    // Play all is hidden unless the current item list holds at least one file. A
                    // folder-only view shows no play button.
                    val showPlay =
                        browserAdapter?.items?.any { it.fileType == ItemType.FILE } == true
                    mi.isVisible = showPlay
                    if (activity is MainActivity) {
                        (activity as MainActivity?)!!.updateOverflowIcon()
                    }
                    menu.add(
                        0,
                        8,
                        0,
                        "Change view"
                    )
                } else {
                    // With a selection: search, add to playlist (1), play as playlist (3), play
                    // all (5), delete (2), play next (6) and add to queue (7).
                    menu.clear()
                    addSearchItem(menu)
                    menu.add(0,
                        1,
                        0,
                        if (context != null && context!!.resources != null) context!!.resources.getString(
                            R.string.add_to_playlist
                        ) else ""
                    )
                        .setIcon(R.drawable.ic_playlist_add_white_36dp)
                    menu.add(0, 3, 0, if (context != null && context!!.resources != null) context!!.resources.getString(
                        R.string.play_as_playlist) else "").setIcon(R.drawable.ic_action_play_as_playlist)
                    menu.add(0,
                        5,
                        0,
                        if (context != null && context!!.resources != null) context!!.resources.getString(
                            R.string.play_all
                        ) else ""
                    )
                        .apply {
                            setIcon(R.drawable.ic_play_arrow_white_36dp)
                            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        }
                    menu.add(0,
                        2,
                        0,
                        if (context != null && context!!.resources != null) context!!.resources.getString(
                            R.string.delete
                        ) else ""
                    )
                        .apply {
                            setIcon(
                                R.drawable.ic_delete_white_36dp
                            )
                            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        }
                    menu.add(0,
                        6,
                        0,
                        if (context != null && context!!.resources != null) context!!.resources.getString(
                            R.string.play_next
                        ) else ""
                    )
                    menu.add(0,
                        7,
                        0,
                        if (context != null && context!!.resources != null) context!!.resources.getString(
                            R.string.add_to_queue
                        ) else ""
                    )
                }
            }
        }
    }

    @DelicateCoroutinesApi
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Without an adapter there is nothing to act on here, so the id goes to the shared handler.
        val adapter = browserAdapter ?: return AppUtils.onMenuItemSelected(item.itemId)
        val selected = adapter.selected
        // Every handled id returns true. Unknown ids go to AppUtils.onMenuItemSelected.
        when (item.itemId) {
            // Passes 0 as the track id to playTrack, which queues the files of the current folder.
            0 -> playTrack(0)
            1 -> {
                val act = activity
                if (act != null) {
                    @Suppress("DEPRECATION")
                    val manager = fragmentManager ?: return true
                    // Selected entries are paths. A selected folder contributes the ids of every
                    // track collected under it from pathItemMap, and a file contributes its own id
                    // when it has media info.
                    val selectedPaths = browserAdapter!!.selected
                    val ids = ArrayList<Long>()
                    for (folderItem in browserAdapter!!.items) {
                        if (selectedPaths.contains(folderItem.path)) {
                            if (folderItem.fileType == ItemType.FOLDER) {
                                ids.addAll(FolderAdapter.helper.collectTrackIds(folderItem, pathItemMap))
                                continue
                            }
                            val track = folderItem.mediaInfo
                            if (track != null) {
                                ids.add(track.id)
                            }
                        }
                    }
                    // A LinkedHashSet removes repeated ids and keeps their first order, so [5, 3,
                    // 5] becomes {5, 3}.
                    val set: Set<Long> = LinkedHashSet(ids)
                    GlobalScope.launch(ThreadPools.io) {
                        addToPlaylistDialogCoroutine(set, adapter, act, manager) }
                }
            }
            2 -> {
                // Collects the paths of the selected items that are in the adapter's current list.
                val toDelete = ArrayList<String>()
                for (item in browserAdapter!!.items) {
                    if (selected.contains(item.path)) {
                        toDelete.add(item.path)
                    }
                }
                var dialogListener: BatchActionTask? = null
                if (context != null) {
                    // The batch task is only created with a context. Without one, nothing is
                    // deleted and no reload runs.
                    dialogListener = BatchActionTask(2L, toDelete, context!!)
                }
                dialogListener?.onDone = { reloadFolder() }
                dialogListener?.start()
            }
            3 -> {
                // The lambda receives the fragment and runs on the IO pool inside the view
                // lifecycle scope.
                viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                    PlayAsPlaylistLambda(this@FileTabFragment)()
                }
            }
            4 -> {
                // The new home is the current folder, so "/m/a/b" stays "/m/a/b".
                // currentFolder must be set.
                val newHome = currentFolder!!
                Options.mediaFolder = newHome
                baseFolder = newHome
                currentFolder = newHome
                homeNameView!!.text = File(baseFolder!!).name
                showGoHome()
                // The parent button is only ever shown here, never hidden, so it keeps its
                // previous state when the new home has no parent.
                if (hasParentFolder()) {
                    showGoParent()
                }
                // turningFolder is cleared before buildPathList, so the breadcrumb is measured
                // against the new home.
                turningFolder = null
                val pathList = buildPathList()
                if (pathAdapter != null && pathRecycler != null) {
                    pathAdapter!!.paths.clear()
                    pathAdapter!!.paths.addAll(pathList)
                    pathAdapter!!.notifyDataSetChanged()
                }
                // Writes the changed mediaFolder to the options file so it is used again by
                // resolveMediaFolder on the next load.
                OptionsStore.saveOptionsFile(activity)
            }
            5 -> viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                // Runs in the view lifecycle scope, so it is cancelled when the view is destroyed.
                // Cases 6 and 7 use GlobalScope and keep running after that.
                val ids = collectTrackIds(selected)
                QueuePlaylistHelper.playTracks(*ids)
            }
            6 -> {
                val ids = collectTrackIds(selected)
                GlobalScope.launch(ThreadPools.io) { PlayNextCoroutine(ids, adapter).run() }
            }
            7 -> {
                val ids = collectTrackIds(selected)
                GlobalScope.launch(ThreadPools.io) { AddAllToQueueCoroutine(ids, adapter).run() }
            }
            8 -> {
                // Switching between Flat and Tree needs a full reload, because the map is built
                // differently.
                viewMode = if (viewMode == ViewMode.Flat) ViewMode.Tree else ViewMode.Flat
                reloadFolder()
            }
            else -> return AppUtils.onMenuItemSelected(item.itemId)
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The folder list is vertical and the breadcrumb list is horizontal. The breadcrumb
        // adapter gets its click listener later, in loadFolder.
        folderRecycler = view.findViewById(R.id.ff_folder_recycler)
        folderRecycler?.layoutManager = LinearLayoutManager(context)
        pathRecycler = view.findViewById(R.id.ff_folder_path_recycler)
        val lm = LinearLayoutManager(activity)
        lm.orientation = RecyclerView.HORIZONTAL
        pathRecycler?.layoutManager = lm
        pathAdapter = FolderPathAdapter()
        pathRecycler?.adapter = pathAdapter
        allButton = view.findViewById(R.id.ft_all)
        videoButton = view.findViewById(R.id.ft_video)
        audioButton = view.findViewById(R.id.ft_audio)
        // Each filter button changes contentFilter and reloads from the database. The buttons'
        // colours are updated at the end of loadFolder.
        allButton?.setOnClickListener {
            contentFilter = MediaFilter.ALL
            reloadFolder()
        }
        audioButton?.setOnClickListener {
            contentFilter = MediaFilter.MUSIC
            reloadFolder()
        }
        videoButton?.setOnClickListener {
            contentFilter = MediaFilter.VIDEO
            reloadFolder()
        }
        // loadFolder only starts a coroutine, so the external search views below are found before
        // it finishes.
        loadFolder(savedInstanceState, view)
        searchOnYoutubeView = view.findViewById(R.id.search_on_youtube_text_button)
        if (searchOnYoutubeView != null) {
            // The external search button shows only under AppTheme.Moon and only with non-blank
            // search text. onQueryTextChange applies the same rule.
            searchOnYoutubeView!!.visibility =
                if (AppHolder.instance.appSettings == AppTheme.Moon) if (filter.isNullOrBlank()
                ) View.GONE else View.VISIBLE else View.GONE
        }
        searchOnYoutubeText = view.findViewById(R.id.search_on_youtube_button_text)
        searchOnYoutubeText?.text = filter
        searchOnYoutubeView?.setOnClickListener { (activity as? MainActivity)?.searchIfNotBlank(filter) }
    }

    fun loadFolder(bundle: Bundle?, view: View?) {
        // Does its work on the IO pool and touches views only inside the
        // withContext(Dispatchers.Main) block. view may be null, and then the buttons and home
        // name stay unset.
        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
            // Replaced by a new map, so an adapter already showing keeps the map it received.
            val tracks: List<TrackArtInfo> = LibraryRepository.database.trackDao().getAll()
            // videoId is used as the track's file path, and its extension decides whether the
            // track is video.
            val filtered = when (contentFilter) {
                MediaFilter.VIDEO -> tracks.filter { MediaUtils.isVideoExtension(it.videoId) }
                MediaFilter.MUSIC -> tracks.filter { !MediaUtils.isVideoExtension(it.videoId) }
                MediaFilter.ALL -> tracks
            }
            val map = when (viewMode) {
                ViewMode.Flat -> buildFlat(filtered)
                ViewMode.Tree -> buildTree(filtered)
            }
            // pathItemMap has to be assigned before resolveMediaFolder, because the automatic root
            // is computed from this map's keys.
            pathItemMap = map
            val mediaFolder = resolveMediaFolder()
            // With no bundle, the first call reads and removes the "currentFolder" intent extra.
            // The next two calls then find no extra and fall back to the media folder and to null.
            currentFolder = resolveFolder(bundle, mediaFolder, "currentFolder")
            baseFolder = resolveFolder(bundle, mediaFolder, "baseFolder")
            turningFolder = resolveFolder(bundle, null, "turningFolder")
            pathAdapter?.listener = FolderPickListener()
            browserAdapter = FolderAdapter(
                this@FileTabFragment,
                currentFolder,
                pathItemMap,
                SelectedTracksCallback()
            )
            browserAdapter?.listener = FolderItemClickListener()
            val pathList = buildPathList()
            // The new adapter, the breadcrumb and the buttons must be set on the main thread.
            withContext(Dispatchers.Main) {
                if (browserAdapter != null) {
                    folderRecycler?.adapter = browserAdapter
                }
                pathAdapter?.setPaths(pathList)
                goHomeView = view?.findViewById(R.id.go_to_home)
                goHomeView?.setOnClickListener { navigateTo(baseFolder) }
                goParentView = view?.findViewById(R.id.go_to_parent)
                // At the filesystem root, File.parent is null and the click does nothing.
                goParentView?.setOnClickListener {
                    val parent = File(currentFolder!!).parent
                    if (parent != null) {
                        navigateTo(parent)
                    }
                }
                if (baseFolder != null) {
                    val name = File(baseFolder!!).name
                    homeNameView = view?.findViewById(R.id.home_name)
                    homeNameView?.text = name
                }
                // Uses the same button rules as navigateTo, applied to the freshly resolved
                // folders.
                if (isAtHome()) {
                    showGoHome()
                    if (hasParentFolder()) showGoParent() else hideGoParent()
                } else if (isCurrentAboveBase()) {
                    showGoHome()
                    hideGoParent()
                } else {
                    goHomeView?.visibility = View.GONE
                    if (hasParentFolder()) showGoParent() else hideGoParent()
                }
                when (contentFilter) {
                    MediaFilter.ALL -> {
                        allButton?.setBackgroundResource(R.color.primary)
                        audioButton?.setBackgroundResource(R.color.dark_gray)
                        videoButton?.setBackgroundResource(R.color.dark_gray)
                    }
                    MediaFilter.VIDEO -> {
                        allButton?.setBackgroundResource(R.color.dark_gray)
                        audioButton?.setBackgroundResource(R.color.dark_gray)
                        videoButton?.setBackgroundResource(R.color.primary)
                    }
                    MediaFilter.MUSIC -> {
                        allButton?.setBackgroundResource(R.color.dark_gray)
                        audioButton?.setBackgroundResource(R.color.primary)
                        videoButton?.setBackgroundResource(R.color.dark_gray)
                    }
                }
            }
            // Runs after the main block, so the executor filters the adapter that was just
            // attached.
            postFilter(filter)
        }
    }

    fun showGoParent() {
        goParentView?.visibility = View.VISIBLE
    }

    fun hideGoParent() {
        goParentView?.visibility = View.GONE
    }

    /**
     * Returns the home folder. An invalid non-empty stored folder is replaced by the marker value
     * and saved. With the marker, the root is derived from pathItemMap.
     */
    private fun resolveMediaFolder(): String {
        var root = "/"
        var mediaFolder = Options.mediaFolder
        if (!isValidFolder(mediaFolder) && mediaFolder != "") {
            Options.mediaFolder = "ATPLAYER.STORAGE.ROOT.HOME"
            OptionsStore.saveOptionsFile(activity)
            mediaFolder = "ATPLAYER.STORAGE.ROOT.HOME"
        }
        if (mediaFolder == "ATPLAYER.STORAGE.ROOT.HOME") {
            // Without a fixed media folder the root is the common part of the topmost folders
            val folders = pathItemMap.keys.toTypedArray().sortedArray()
            if (folders.isNotEmpty()) {
                // Keys are sorted, and a key is marked when the next sorted key starts with it. Of
                // "/", "/m", "/m/a", "/m/b" only "/m/a" and "/m/b" stay unmarked and are kept.
                val nested = BooleanArray(folders.size)
                for (i in 0 until folders.size - 1) {
                    if (folders[i + 1].startsWith(folders[i])) {
                        nested[i] = true
                    }
                }
                // The last key is never marked, so a non-empty map always keeps at least one
                // entry. For "/m/a" and "/m/b" the loop below cuts at index 2 and gives "/m".
                val roots = ArrayList<String>()
                for (i in folders.indices) {
                    if (!nested[i]) {
                        roots.add(folders[i])
                    }
                }
                if (roots.size == 0) {
                    root = ""
                } else {
                    root = roots[0]
                    // The root is cut at the last "/" before the first index where another root
                    // differs from the first one. "/m/ab" and "/m/ac" differ at index 4, which
                    // gives "/m". A single root is returned whole, and an empty map leaves the
                    // root as "/".
                    search@ for (i in 0 until roots[0].length) {
                        val ch = roots[0][i]
                        for (j in 1 until roots.size) {
                            // A difference right after the leading "/" gives "/". A root shorter
                            // than the current index is skipped for that position.
                            if (i < roots[j].length && roots[j][i] != ch) {
                                val cut = roots[j].lastIndexOf('/', i - 1)
                                root = if (cut > 0) roots[j].substring(0, cut) else "/"
                                break@search
                            }
                        }
                    }
                }
            }
        } else {
            root = Options.mediaFolder
        }
        return root
    }

    /**
     * With a bundle, the value under key is returned when it is a valid folder. Without one, the
     * intent extra is used. fallback is returned otherwise.
     */
    fun resolveFolder(bundle: Bundle?, fallback: String?, key: String): String? {
        if (bundle != null) {
            val value = bundle.getString(key)
            if (isValidFolder(value)) {
                return value
            }
        } else {
            // Only the "currentFolder" extra is read from the intent, whatever the key
            val act = activity
            var value: String? = null
            if (act != null) {
                // The extra is removed once read, so a later load without a bundle does not jump
                // back to the same folder.
                value = act.intent.getStringExtra("currentFolder")
                act.intent.removeExtra("currentFolder")
            }
            if (isValidFolder(value)) {
                return value
            }
        }
        return fallback
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return layoutInflater.inflate(R.layout.folder_tab_fragment, viewGroup, false)
    }

    /**
     * A breadcrumb click passes one segment name. Without turningFolder it is appended to
     * baseFolder: "/m" and "a" give "/m/a", and "/" and "a" give "/a". With turningFolder it goes
     * under that folder's parent: "/m/a" and "x" give "/m/x".
     */
    inner class FolderPickListener : FolderPathAdapter.PathSelectListener {
        override fun onPathSelected(value: String) {
            if (turningFolder == null) {
                val path = StringBuilder(baseFolder!!)
                if (baseFolder!!.last() != '/') {
                    path.append("/")
                }
                path.append(value)
                navigateTo(path.toString())
            } else {
                val parent = File(turningFolder!!).parent
                if (parent != null && parent != "/") {
                    navigateTo("$parent/$value")
                } else {
                    navigateTo("/$value")
                }
            }
        }
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Characters up to the space are trimmed, so "  rock " becomes "rock". Empty text becomes
        // null, while text of only spaces becomes "".
        filter = if (TextUtils.isEmpty(newText)) null else newText.trim { it <= ' ' }
        searchOnYoutubeText?.text = filter
        if (searchOnYoutubeView != null) {
            searchOnYoutubeView!!.visibility =
                if (AppHolder.instance.appSettings == AppTheme.Moon) if (filter.isNullOrBlank()
                ) View.GONE else View.VISIBLE else View.GONE
        }
        postFilter(filter)
        return true
    }

    /**
     * Submitting only hides the keyboard and rebuilds the menu. Filtering already happened in
     * onQueryTextChange.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        searchView!!.clearFocus()
        val act = BaseApplication.mainActivity
        act?.invalidateOptionsMenu()
        return true
    }

    /**
     * When the tab becomes hidden, the search text and the SearchView query are cleared, so
     * another tab does not start out filtered.
     */
    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            filter = null
            if (searchView != null) {
                searchView!!.setQuery(null, false)
            }
        }
    }

    /**
     * Only redraws the current adapter. Nothing is reloaded from the database.
     */
    override fun refresh() {
        if (folderRecycler != null && folderRecycler!!.adapter != null) folderRecycler!!.adapter!!.notifyDataSetChanged()
    }

    /**
     * Runs on ThreadPools.executor. browserAdapter is read when the task runs, so the filter
     * applies to whichever adapter is current then.
     */
    fun postFilter(query: String?) {
        ThreadPools.executor.execute {
            browserAdapter?.filter(query)
        }
    }

    /**
     * browserAdapter must be set. The queue is made from the files under currentFolder in
     * pathItemMap, in set order, skipping items without media info. trackId is passed along with
     * that list.
     */
    fun playTrack(trackId: Long) {
        if (browserAdapter!!.itemCount > 0) {
            viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                val playlist = pathItemMap[currentFolder]
                    ?.filter { it.fileType == ItemType.FILE }
                    ?.mapNotNull { it.mediaInfo?.id }
                QueuePlaylistHelper.playTracks(playlist, trackId)
            }
        } else {
            // An empty adapter shows a toast instead of starting playback.
            Toast.makeText(activity, R.string.nothing_to_play, Toast.LENGTH_LONG)
                .show()
        }
    }

    /** Back goes up one folder inside the home folder, and to the home folder from elsewhere. */
    override fun onBackPressed(): Boolean {
        // Returning false at home, or with no folder, leaves the back press to the caller.
        if (currentFolder == null || isAtHome()) return false
        navigateTo(if (isCurrentAboveBase()) File(currentFolder!!).parent else baseFolder)
        return true
    }

    fun showGoHome() {
        goHomeView?.visibility = View.VISIBLE
    }

    /**
     * Reloads without a bundle, so folders come from the intent extra or the media folder. Both
     * loadFolder and this method post the filter.
     */
    fun reloadFolder() {
        loadFolder(null, view)
        postFilter(filter)
    }

    inner class FolderItemClickListener : FolderAdapter.FolderClickCallback {
        override fun onItemClick(position: Int) {
            // Negative positions are ignored. A file without media info is played with id -1, and
            // a folder is opened.
            if (position >= 0) {
                val item: FolderItem = browserAdapter!!.items[position]
                if (ItemType.FILE == item.fileType) {
                    playTrack(item.mediaInfo?.id ?: -1)
                } else {
                    navigateTo(item.path)
                }
            }
        }
    }

    /**
     * Given to FolderAdapter as its selection callback. It returns without action when the
     * fragment has no activity, adapter or fragment manager, and otherwise removes repeated ids
     * before opening the playlist dialog.
     */
    @DelicateCoroutinesApi
    inner class SelectedTracksCallback : (Collection<Long>) -> Unit {
        override fun invoke(collection: Collection<Long>) {
            val act = activity ?: return
            val adapter = browserAdapter ?: return
            @Suppress("DEPRECATION")
            val manager = fragmentManager ?: return
            val set: Set<Long> = LinkedHashSet(collection)
            GlobalScope.launch(ThreadPools.io) {
                addToPlaylistDialogCoroutine(set, adapter, act, manager) }
        }
    }

    /**
     * Must run in a coroutine. It inserts one track per DAO call, expanding selected folders, and
     * does not remove repeated ids across the selection.
     */
    suspend fun addSelectionToPlaylist(playlist: Playlist) {
        for (item in browserAdapter!!.items) {
            if (browserAdapter!!.selected.contains(item.path)) {
                if (item.fileType == ItemType.FOLDER) {
                    for (trackId in FolderAdapter.helper.collectTrackIds(item, pathItemMap)) {
                        LibraryRepository.database.playlistTrackDao().insertTracks(playlist.id, listOf(trackId))
                    }
                    continue
                }
                val track = item.mediaInfo
                if (track != null) {
                    LibraryRepository.database.playlistTrackDao().insertTracks(playlist.id, listOf(track.id))
                }
            }
        }
    }

    /**
     * Keeps the order of the adapter's items and keeps repeated ids. A selected folder holding [1,
     * 2] followed by file 3 gives [1, 2, 3]. browserAdapter must be set.
     */
    fun collectTrackIds(selection: Set<String>): LongArray {
        var ids = LongArray(0)
        for (item in browserAdapter!!.items) {
            if (selection.contains(item.path)) {
                val itemIds = if (item.fileType == ItemType.FOLDER) {
                    FolderAdapter.helper.collectTrackIds(item, pathItemMap).toLongArray()
                } else {
                    val track = item.mediaInfo
                    if (track != null) longArrayOf(track.id) else LongArray(0)
                }
                ids += itemIds
            }
        }
        return ids
    }

    /**
     * currentFolder must be set. "/m/a" has a parent; "/m" does not, because its parent is "/".
     */
    fun hasParentFolder(): Boolean {
        val parent = File(currentFolder!!).parent
        return parent != null && parent != "/"
    }

    /**
     * The marker string counts as valid without any filesystem check. Any other path must be an
     * existing directory.
     */
    fun isValidFolder(path: String?): Boolean {
        if (path == null) return false
        val file = File(path)
        return ("ATPLAYER.STORAGE.ROOT.HOME" == path) || (file.exists() && file.isDirectory)
    }

    fun isAtHome(): Boolean {
        return currentFolder == baseFolder || currentFolder != null && currentFolder == baseFolder
    }

    /**
     * True when baseFolder starts with folder and differs from it, using plain string prefixes:
     * base "/m/a", folder "/m" gives true. folder must be non-null when baseFolder is set.
     */
    fun isSubfolderOfBase(folder: String?): Boolean {
        if (baseFolder == null) return false
        return if (baseFolder!!.indexOf(folder!!) == 0) {
            baseFolder == null || baseFolder != folder
        } else false
    }

    /**
     * True when folder starts with baseFolder and differs from it: base "/m", folder "/m/a" gives
     * true. folder must be non-null when baseFolder is set.
     */
    fun isParentOfBase(folder: String?): Boolean {
        if (baseFolder == null) return false
        return folder!!.indexOf(baseFolder!!) == 0 && folder != baseFolder
    }

    /**
     * True when currentFolder lies below the home folder by string prefix. onBackPressed then goes
     * to the parent.
     */
    fun isCurrentAboveBase(): Boolean {
        return isParentOfBase(currentFolder)
    }

    /**
     * Only the search text is saved, so the folder lookups in resolveFolder normally fall back.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putString("filter", filter)
    }

    companion object {
        /**
         * Keys every file under "/" plus its folder's last name. "/s/m/a.mp3" goes under "/m", and
         * "/" gets a folder item for "/m". Files in different folders with the same last name
         * share one key.
         */
        fun buildFlat(allTracks: List<TrackArtInfo>): HashMap<String, MutableSet<FolderItem>> {
            val target = HashMap<String, MutableSet<FolderItem>>()
            for (track in allTracks) {
                // A file at the root has an empty parent, which becomes "/", and its base becomes
                // "". It is then keyed under "/" and adds no folder item.
                val parent = track.videoId!!.substringBeforeLast("/").ifEmpty { "/" }
                val base = parent.substringAfterLast("/", "/")
                target.getOrPut("/$base") { linkedSetOf() }.add(
                    FolderItem(track.videoId!!.substringAfterLast("/"), track.videoId!!, track.artist, track, ItemType.FILE)
                )
                if (parent != "/") {
                    target.getOrPut("/") { linkedSetOf() }.add(
                        FolderItem(base, "/$base", track.artist, null, ItemType.FOLDER)
                    )
                }
            }
            return target
        }

        /**
         * Keys every file under its full parent folder and adds a folder item for each ancestor.
         * "/s/m/a.mp3" gives "/s/m" holding a.mp3, "/s" holding folder "m", and "/" holding folder
         * "s".
         */
        fun buildTree(allTracks: List<TrackArtInfo>): HashMap<String, MutableSet<FolderItem>> {
            val target = HashMap<String, MutableSet<FolderItem>>()
            for (track in allTracks) {
                var parent = track.videoId!!.substringBeforeLast("/").ifEmpty { "/" }
                target.getOrPut(parent) { linkedSetOf() }.add(
                    FolderItem(track.videoId!!.substringAfterLast("/"), track.videoId!!, track.artist, track, ItemType.FILE)
                )
                // A file directly in "/" has no ancestors to add.
                if (parent == "/") continue
                while (true) {
                    val current = parent
                    parent = current.substringBeforeLast("/").ifEmpty { "/" }
                    target.getOrPut(parent) { linkedSetOf() }.add(
                        FolderItem(current.substringAfterLast("/", "/"), current, track.artist, null, ItemType.FOLDER)
                    )
                    // The walk ends once the parent reaches "/", after the top folder was added
                    // under it.
                    if (parent.isEmpty() || parent == "/") break
                }
            }
            return target
        }
    }
}
