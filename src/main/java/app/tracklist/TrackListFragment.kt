/*
 * Displays a list of tracks, taken from fragment arguments, in a RecyclerView wrapped by a
 * drag-drop manager, and turns taps into playback, opening a playlist tab, a storage-permission
 * request or a download. onViewCreated reads the arguments into fields, then setupRecyclerView
 * builds the tap listener, the pager callbacks, the scroll pager and, if none exists, a
 * TrackListAdapter. Pages loaded while scrolling are saved through LibraryRepository on a
 * background pool, and the saved rows are posted back to the main handler. The refresh menu item
 * and onDestroyView both release the adapter's ad objects and the drag-drop wrapper. The refresh
 * item also drops the adapter and runs setupRecyclerView again, which builds a new adapter.
 */
package app.tracklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util2.ThreadPools
import app.download.AppInfo
import app.download.DownloadUtil
import app.download.UiUtil
import app.support.MenuHelper
import app.helper.AppHelpers
import app.ui.DialogHelper
import app.player.DialogUtils
import app.ui.handlers.TwoControlsPlaylistTabOpener
import app.youtube.Track
import app.playlist.queue.QueuePlaylistHelper
import app.storage.LibraryRepository
import app.playback.PlayerBridge
import app.ui.handlers.ActionClickHandler
import app.ui.handlers.PlaylistSearchTabOpener
import app.ui.handlers.ItemClickSupport
import app.ui.handlers.AppHolder
import app.ui.handlers.AppTheme
import app.artist.tasks.ArtistMenuActionListener
import app.dispatch2.TaskRunnable
import app.carousel.PlaybackCallbacks
import com.afollestad.materialdialogs.MaterialDialog
import app.events.LibraryRefreshEvent
import java.util.Locale
import java.util.regex.Pattern
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows one track list built from its arguments, pages in more rows while scrolling for some list
 * types, and starts playback or downloads on taps. The trackListAdapter outlives the view,
 * so it is rebuilt only on refresh.
 */
class TrackListFragment : Fragment() {

    /**
     * Read from the "id" argument, with 0 turned into -1. It is given to the adapter and used as
     * the row key when the paging loop updates the playlist counts. Refresh sets it back to -1.
     */
    var itemId: Long = 0

    /**
     * Volatile because background coroutines read it. Tap handling branches on its values 7, 9, 11
     * and 12.
     */
    @Volatile
    var searchType: Int = 0
    /**
     * page and retention are read from the arguments and only passed to the TrackListAdapter
     * constructor.
     */
    private var page: Int = 0
    private var retention: Long = 0
    private var albumId: Int = 0

    /**
     * Volatile because the paging coroutine reads it on a background pool while the main thread
     * may null it during refresh. It stays null until setupRecyclerView runs with an attached
     * activity.
     */
    @Volatile
    var trackListAdapter: TrackListAdapter? = null

    /**
     * A value of 9 keeps taps from registering this fragment on MainActivity. A value of 10 sends
     * "pl" rows to the two-controls playlist opener.
     */
    var subType: Int = 0
    private var keyword: String? = null
    private var playlistId: String? = null
    private var listType: Int = 0
    private var useSearchForGenres: Boolean = false

    private var recyclerView: RecyclerView? = null
    /**
     * The drag-drop manager's wrapper around trackListAdapter. This wrapper, not the inner
     * adapter, is what the RecyclerView holds, so it must be released with
     * WrapperAdapterUtils.releaseAll.
     */
    private var listAdapter: RecyclerView.Adapter<*>? = null
    private var listHelper: RecyclerViewDragDropManager? = null
    /**
     * Both listeners are kept in fields so that a later setupRecyclerView pass can remove them
     * before adding new ones.
     */
    private var attachListener: RecyclerView.OnChildAttachStateChangeListener? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var layoutManager: LinearLayoutManager? = null
    private var progressBar: ProgressBar? = null
    private var progressLabel: View? = null
    /**
     * Set by onPause and cleared at the start of setupRecyclerView. It lets a kept adapter pass
     * the early-return guard.
     */
    private var reloadPending: Boolean = false

    /**
     * True from the moment a page load is triggered until its coroutine ends, including the
     * 3-second delay. This stops further scroll events from starting a second load at the same
     * time.
     */
    private var loadingMore: Boolean = false
    /**
     * These are scroll metrics refreshed on each downward scroll. For example, 10 children visible
     * with the first at position 40 and 50 items in total gives 10 + 40 >= 50, which triggers a
     * load.
     */
    private var visibleCount: Int = 0
    private var lastVisiblePosition: Int = 0
    private var totalCount: Int = 0

    private var searchOnYoutubeButton: View? = null
    /**
     * Only read when the adapter is constructed, so setting it after the adapter exists does not
     * reach the current adapter.
     */
    var sourceCallback: TrackListAdapter.TrackLoader? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.list_fragment, container, false)

    /**
     * The argument fields and both progress views must be set before setupRecyclerView, because
     * the adapter constructor takes them and dereferences progressBar and progressLabel with !!.
     * Missing int and long arguments read as 0 and a missing boolean reads as false.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        context?.let { UiUtil.dpToPx(it, 54) }
        recyclerView = view.findViewById(R.id.recyclerView)
        keyword = arguments?.getString("keyword")
        listType = arguments?.getInt("type") ?: 0
        subType = arguments?.getInt("sub_type") ?: 0
        albumId = arguments?.getInt("album_id") ?: 0
        searchType = arguments?.getInt("searchType") ?: 0
        useSearchForGenres = arguments?.getBoolean("usesearchforopengenresplaylists") ?: false
        playlistId = arguments?.getString("playlistId")
        progressBar = view.findViewById(R.id.progressBar)
        progressLabel = view.findViewById(R.id.progressLabel)
        itemId = arguments?.getLong("id") ?: 0
        page = arguments?.getInt("page") ?: 0
        retention = arguments?.getLong("retention") ?: 0
        // An id of 0 is stored as -1, so the adapter and the playlist DAO calls never receive 0.
        if (itemId == 0L) {
            itemId = -1
        }

        setupRecyclerView()
        if (arguments != null) {
            // With autostartplayall set, a fresh adapter that has no rows yet only shows a loading
            // toast, while an adapter that already has rows starts at row 0. Either way, this
            // fragment becomes MainActivity's trackListFragment.
            if (arguments?.getBoolean("autostartplayall") == true) {
                val activity = activity as MainActivity?
                if (trackListAdapter == null || trackListAdapter!!.trackCount <= 0) {
                    context?.let { DialogHelper.postToastResource(R.string.loading, it) }
                } else {
                    playTrack(0)
                }
                activity!!.trackListFragment = this
            }
        }
        searchOnYoutubeButton = view.findViewById(R.id.search_on_youtube_text_button)

        // The button shows only under the Moon theme when the normalized key is non-blank and does
        // not start with "http". For example, a key beginning "http" hides the button, although
        // its label is still set to the key.
        val key = TrackListAdapter.normalizeSearch(searchType, keyword, true)
        val showTextButton =
            (AppHolder.getInstance().getAppSettings() == AppTheme.Moon) && (key != null && !key.isBlank() && !key.startsWith("http"))
        searchOnYoutubeButton?.setVisibility(if (showTextButton) View.VISIBLE else View.GONE)
        val textButtonLabel = view.findViewById<TextView>(R.id.search_on_youtube_button_text)
        textButtonLabel?.text = key
        searchOnYoutubeButton?.setOnClickListener(ActionClickHandler(this, 4))
    }

    /**
     * Starts playback at a row index of the adapter's track list. With split screen enabled, it
     * may first ask which pane to use. Otherwise it rebuilds the player queue from the adapter's
     * playlistId.
     */
    fun playTrack(trackIndex: Int) {
        // -2 and -1 are rejected as positions that do not point at a track.
        if (trackIndex == -2) return
        if (trackIndex == -1) return
        if (trackListAdapter == null) return
        val tracks: List<Track?> = trackListAdapter!!.tracks ?: run {
            DialogUtils.showToastText(context, context?.getString(R.string.no_tracks_will_reload))
            return
        }
        // The pane question appears only for a non-null, non-blank path of exactly 11 characters.
        // Any other path skips the dialog and plays normally.
        if (Options.splitScreen) {
            val track = tracks[trackIndex]
            val id = track?.path
            if (id != null && !id.all { it.isWhitespace() } && id.length == 11) {
                MaterialDialog.Builder(requireContext())
                    .content(getString(R.string.split_screen_play_question))
                    .positiveText(getString(R.string.first))
                    .onPositive(ArtistMenuActionListener(this@TrackListFragment, trackIndex, 1))
                    .negativeText(getString(R.string.second))
                    .onNegative { _, _ -> viewLifecycleOwner.lifecycleScope.launch { tracks[trackIndex]?.let { TrackMenuHandler.SplitScreenPlayback(it).invokeSuspend() } } }
                    .neutralText(getString(R.string.turn_off))
                    .onNeutral { _, _ -> Options.splitScreen = false }
                    .show()
                // After the dialog, playback is left to the chosen button. The positive button
                // hands the index to ArtistMenuActionListener, the negative button runs
                // SplitScreenPlayback, and the neutral button turns split screen off without
                // playing.
                return
            }
        }
        // The queue is built from the playlist and refreshQueue runs before setTrackByPosition, so
        // the position is applied to the rebuilt queue. The coroutine is tied to the view
        // lifecycle and is cancelled if the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
            QueuePlaylistHelper.buildQueueFromPlaylist(trackListAdapter!!.playlistId)
            PlayerBridge.currentService?.refreshQueue()
            PlayerBridge.currentService?.setTrackByPosition(trackIndex, true, true)
        }
    }

    /**
     * Wires tap handling, paging and the adapter into the current RecyclerView. It needs
     * recyclerView set, and it creates a new adapter only when trackListAdapter is null.
     */
    private fun setupRecyclerView() {
        val recyclerView = this.recyclerView
        if (recyclerView == null) return
        // Runs once per adapter. It runs again only after onPause sets reloadPending or a refresh
        // nulls trackListAdapter.
        if (trackListAdapter != null && !reloadPending) return
        reloadPending = false
        // An ItemClickSupport already stored under the item_click_support tag is reused. Otherwise
        // a new one is built for this RecyclerView.
        val adapter_helper = (recyclerView.getTag(R.id.item_click_support) as ItemClickSupport?)
            ?: ItemClickSupport(recyclerView)
        // Row taps map the adapter position to a data index, then route the row to a playlist
        // opener, local playback or playTrack.
        adapter_helper.listener = object : ItemClickSupport.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val mainActivity = BaseApplication.mainActivity
                if (mainActivity != null && !mainActivity.isFinishing && !mainActivity.isDestroyed) {
                    BaseApplication.mainActivity!!
                }
                // Except when subType is 9, the tapped fragment becomes MainActivity's
                // trackListFragment.
                if (this@TrackListFragment.subType != 9) {
                    (activity as MainActivity).trackListFragment = this@TrackListFragment
                }
                // A negative data position means the tapped row is not a track, so the tap is
                // ignored, as it is when the adapter has no tracks.
                val adjustedPosition = this@TrackListFragment.trackListAdapter!!.toDataPosition(position)
                if (adjustedPosition < 0 || this@TrackListFragment.trackListAdapter!!.trackCount <= 0) return
                val trackList = this@TrackListFragment.trackListAdapter!!.tracks!!
                // The index is clamped to the last element. For example, with 5 tracks, a data
                // position of 7 becomes 4, and 4 stays 4.
                val safePosition = if (adjustedPosition >= trackList.size - 1) trackList.size - 1 else adjustedPosition
                val track = trackList[safePosition]!!
                // The path is lowercased only for the prefix test, so "PL..." and "pl..." both
                // count as playlists. The opener still receives the original path.
                val trackId = track.path.lowercase(Locale.getDefault())

                // Both playlist openers run on the activity's lifecycleScope on a background pool,
                // so the work is not tied to this fragment's view. A null keyword is passed as "".
                if (trackId.startsWith("pl") && this@TrackListFragment.subType == 10) {
                    (activity as? MainActivity)?.let {
                        val keyword = this@TrackListFragment.keyword
                        it.lifecycleScope.launch(ThreadPools.background) {
                            TwoControlsPlaylistTabOpener(track.path, it, keyword.orEmpty(), false).open()
                        }
                    }
                    return
                }
                if (trackId.startsWith("pl")) {
                    val activity = activity as? MainActivity
                    activity?.let {
                        val keyword = this@TrackListFragment.keyword
                        it.lifecycleScope.launch(ThreadPools.background) {
                            PlaylistSearchTabOpener(track.path, it, keyword.orEmpty()).open()
                        }
                    }
                    return
                }
                // For searchType 7 or listType 16, a row that is not both local and playable only
                // triggers a storage-permission request, and only when the permission is not
                // granted (non-zero). A local, playable row queues every playable track with a
                // positive id and starts at the tapped one.
                if (searchType == 7 || this@TrackListFragment.listType == 16) {
                    val trackTail = this@TrackListFragment.trackListAdapter!!.tracks!![safePosition]
                    if (trackTail == null) return
                    if (!trackTail.isLocal() || !trackTail.isPlayable()) {
                        if (ContextCompat.checkSelfPermission(BaseApplication.mainActivity!!, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                            BaseApplication.mainActivity!!.requestStoragePermissions(BaseApplication.mainActivity)
                        }
                    } else {
                        val localIds = ArrayList<Long>()
                        for (t in this@TrackListFragment.trackListAdapter!!.tracks!!) {
                            if (t != null && t.id > 0) {
                                if (!t.isPlayable()) continue
                                localIds.add(t.id)
                            }
                        }
                        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                            QueuePlaylistHelper.playTracks(localIds, trackTail.id)
                        }
                    }
                } else {
                    // All other list kinds go through playTrack with the clamped index.
                    this@TrackListFragment.playTrack(safePosition)
                }
            }
        }

        // Handles the adapter's action button: adapterPosition is the row to redraw and trackIndex
        // indexes tracks.
        val adapter_callbacks = object : PlaybackCallbacks {
            override fun onPagerItemClick(adapterPosition: Int, trackIndex: Int) {
                // This is the same local-list rule as the row tap: play local playable tracks,
                // otherwise request storage permission if it is missing.
                if (this@TrackListFragment.searchType == 7 || this@TrackListFragment.listType == 16) {
                    val track = this@TrackListFragment.trackListAdapter!!.tracks!![trackIndex]
                    if (track == null) return
                    if (!track.isLocal() || !track.isPlayable()) {
                        if (ContextCompat.checkSelfPermission(BaseApplication.mainActivity!!, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                            BaseApplication.mainActivity!!.requestStoragePermissions(BaseApplication.mainActivity)
                        }
                    } else {
                        val localIds = ArrayList<Long>()
                        for (t in this@TrackListFragment.trackListAdapter!!.tracks!!) {
                            if (t != null && t.id > 0) {
                                if (!t.isPlayable()) continue
                                localIds.add(t.id)
                            }
                        }
                        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                            QueuePlaylistHelper.playTracks(localIds, track.id)
                        }
                    }
                    return
                }

                // A row counts as downloadable when searchType is 9 or the track itself reports
                // canDownload.
                val downloadable = this@TrackListFragment.searchType == 9 ||
                    this@TrackListFragment.trackListAdapter!!.tracks!![trackIndex]?.canDownload() == true
                if (!downloadable) {
                    // A row that is not downloadable is handled further only for searchType 11 or
                    // 12. Every other case ignores the action.
                    if (searchType != 11 && searchType != 12) return
                    val track = this@TrackListFragment.trackListAdapter!!.tracks!![trackIndex]
                    if (track == null) return
                    // A local, playable track is played with a queue of all playable, positive-id
                    // tracks instead of being downloaded.
                    if (track.isLocal() && track.isPlayable()) {
                        val localIds = ArrayList<Long>()
                        for (t in this@TrackListFragment.trackListAdapter!!.tracks!!) {
                            if (t != null && t.id > 0) {
                                if (!t.isPlayable()) continue
                                localIds.add(t.id)
                            }
                        }
                        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                            QueuePlaylistHelper.playTracks(localIds, track.id)
                        }
                        return
                    }
                    // Without storage permission, the action only requests the permission and
                    // stops, so the user must press again once it is granted.
                    if (ContextCompat.checkSelfPermission(BaseApplication.mainActivity!!, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        BaseApplication.mainActivity!!.requestStoragePermissions(BaseApplication.mainActivity)
                        return
                    }
                    val isHearthis = track.path?.startsWith("hearthis_path://") == true
                    if (!isHearthis && track.path?.startsWith("POD_") != true &&
                        track.type.toInt() != 70 && track.type.toInt() != 90 && !track.isDirectDownload()
                    ) {
                        if (track.path?.startsWith("jamendo_path://") == true) {
                            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                // Progress below 100 sets state 3 and stores the value, and 100 or
                                // more sets state 2. For example, 42.5 gives state 3 with progress
                                // 42.5. Each update redraws adapterPosition.
                                DownloadUtil.download(viewLifecycleOwner.lifecycleScope, activity!!, track) { progress ->
                                    if (progress < 100.0f) {
                                        track.state = 3
                                        track.progress = progress
                                    } else {
                                        track.state = 2
                                    }
                                    trackListAdapter!!.notifyItemChanged(adapterPosition)
                                }
                            }
                        }
                        return
                    }
                    // Tracks with a checked prefix, type 70 or 90, or a direct download go
                    // straight to DownloadUtil.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        DownloadUtil.download(viewLifecycleOwner.lifecycleScope, activity!!, track) { progress ->
                            if (progress < 100.0f) {
                                track.state = 3
                                track.progress = progress
                            } else {
                                track.state = 2
                            }
                            trackListAdapter!!.notifyItemChanged(adapterPosition)
                        }
                    }
                    return
                }

                // In the downloadable branch, local playable tracks still play first, and a
                // missing permission is requested before any download.
                val track = this@TrackListFragment.trackListAdapter!!.tracks!![trackIndex]
                if (track == null) return
                if (track.isLocal() && track.isPlayable()) {
                    val localIds = ArrayList<Long>()
                    for (t in this@TrackListFragment.trackListAdapter!!.tracks!!) {
                        if (t != null && t.id > 0) {
                            if (!t.isPlayable()) continue
                            localIds.add(t.id)
                        }
                    }
                    viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                        QueuePlaylistHelper.playTracks(localIds, track.id)
                    }
                    return
                }
                if (ContextCompat.checkSelfPermission(BaseApplication.mainActivity!!, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                    BaseApplication.mainActivity!!.requestStoragePermissions(BaseApplication.mainActivity)
                    return
                }
                val isHearthis = track.path?.startsWith("hearthis_path://") == true
                if (!isHearthis && track.type.toInt() != 90 && !track.isDirectDownload() &&
                    track.type.toInt() != 70 && track.path?.startsWith("POD_") != true
                ) {
                    val isJamendo = track.path?.startsWith("jamendo_path://") == true
                    // Unless the track has the jamendo scheme, it must itself allow downloading.
                    // This matters for searchType 9, which counts as downloadable without checking
                    // the track.
                    if (!isJamendo && !track.canDownload()) return
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        DownloadUtil.download(viewLifecycleOwner.lifecycleScope, activity!!, track) { progress ->
                            if (progress < 100.0f) {
                                track.state = 3
                                track.progress = progress
                            } else {
                                track.state = 2
                            }
                            trackListAdapter!!.notifyItemChanged(adapterPosition)
                        }
                    }
                    return
                }
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    DownloadUtil.download(viewLifecycleOwner.lifecycleScope, activity!!, track) { progress ->
                        if (progress < 100.0f) {
                            track.state = 3
                            track.progress = progress
                        } else {
                            track.state = 2
                        }
                        trackListAdapter!!.notifyItemChanged(adapterPosition)
                    }
                }
            }
        }
        this.recyclerView = view?.findViewById(R.id.recyclerView)

        // A refresh runs this again on the same view, so the listeners it added before are removed.
        attachListener?.let { this.recyclerView?.removeOnChildAttachStateChangeListener(it) }
        scrollListener?.let { this.recyclerView?.removeOnScrollListener(it) }
        scrollListener = null
        attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                if (AppInfo.isCommon) {
                    view.toString()
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {}
        }
        this.recyclerView?.addOnChildAttachStateChangeListener(attachListener!!)

        // Scroll paging is attached only for list types 1, 5 and 17. Other types load once.
        if (listType == 1 || listType == 5 || listType == 17) {
            scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls are measured, so scrolling up never triggers a load.
                    if (dy > 0) {
                        visibleCount = layoutManager!!.childCount
                        totalCount = layoutManager!!.itemCount
                        lastVisiblePosition = layoutManager!!.findFirstVisibleItemPosition()
                        if (!loadingMore && visibleCount + lastVisiblePosition >= totalCount) {
                            loadingMore = true
                            // The adapter's loading flag is set to the opposite of showTopBar.
                            if (trackListAdapter!!.showTopBar) {
                                trackListAdapter!!.setLoading(false)
                            } else {
                                trackListAdapter!!.setLoading(true)
                            }
                            viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                                // The 3-second wait happens before the adapter is asked for more
                                // tracks. loadingMore stays true the whole time.
                                delay(3000L)
                                // A refresh during the wait can null the adapter, in which case
                                // the load is abandoned, leaving loadingMore true.
                                if (trackListAdapter == null) return@launch
                                val newTracks = trackListAdapter!!.loadTracks()
                                if (newTracks != null && newTracks.size > 0) {
                                    // The offset is read before anything is inserted. For example,
                                    // 20 stored tracks plus 10 new ones sets the track count to 30
                                    // and inserts the new rows starting at offset 20.
                                    val offset = trackListAdapter!!.trackCount
                                    LibraryRepository.database.playlistDao()
                                        .updateTrackCountById(newTracks.size + trackListAdapter!!.trackCount, itemId)
                                    LibraryRepository.database.playlistDao().updateAddedCountById(trackListAdapter!!.pageIndex, itemId)
                                    LibraryRepository.markUpdated(trackListAdapter!!.playlistId)
                                    // newTracks is refilled with what insertResults returns, so
                                    // the main-thread task receives the saved rows rather than the
                                    // raw page.
                                    val saved = LibraryRepository.insertResults(newTracks, trackListAdapter!!.playlistId, offset)
                                    newTracks.clear()
                                    newTracks.addAll(saved)
                                    if (newTracks.size > 0) {
                                        var token = trackListAdapter!!.nextPageToken
                                        if (token != null) {
                                            val dao = LibraryRepository
                                            // For example, a token of ab'c is stored as ab''c.
                                            // Tokens without a quote are stored unchanged.
                                            if (token.contains("'")) {
                                                // double single quotes before storing
                                                token = Pattern.compile("'").matcher(token).replaceAll("''")
                                            }
                                            dao.updateNextPageToken(token, trackListAdapter!!.playlistId)
                                        }
                                    }
                                }
                                // Cleared even when nothing was loaded, so the next downward
                                // scroll at the end tries again.
                                loadingMore = false
                                // The rows are posted to the main handler as a TaskRunnable with
                                // code 5, so the adapter is updated on the main thread.
                                BaseApplication.mainHandler.post(TaskRunnable(newTracks, this@TrackListFragment, 5))
                            }
                        }
                    }
                }
            }
            this.recyclerView?.addOnScrollListener(scrollListener!!)
        }

        // Each pass builds a new layout manager, and onDestroyView drops it.
        layoutManager = LinearLayoutManager(context)

        // A new drag-drop manager is created each pass. The previous one is released by refresh or
        // by onDestroyView.
        listHelper = RecyclerViewDragDropManager()
        // A new adapter needs an attached activity. If there is none, trackListAdapter stays null
        // and the wrap below throws.
        if (trackListAdapter == null) {
            val activity = activity
            activity?.let { act ->
                trackListAdapter = TrackListAdapter(act, keyword, listType, progressBar!!, progressLabel!!, itemId, page,
                    searchType, playlistId, useSearchForGenres, subType, adapter_callbacks, retention,
                    sourceCallback, lifecycleScope)
            }
        } else if (trackListAdapter!!.tracks != null) {
            // A kept adapter has loaded already, so the new view's progress bar is not shown.
            progressBar?.visibility = View.GONE
        }

        // The drag-drop wrapper is created before it is set on the view, and the manager is
        // attached after setAdapter.
        listAdapter = listHelper!!.createWrappedAdapter(trackListAdapter!!)

        this.recyclerView?.setLayoutManager(layoutManager)
        this.recyclerView?.setAdapter(listAdapter)
        this.recyclerView?.setItemAnimator(RefactoredDefaultItemAnimator())

        this.recyclerView?.let { listHelper!!.attachRecyclerView(it) }
        listHelper!!.dragEdgeScrollSpeed = 2.0f
    }

    /**
     * Removing Menu.NONE first keeps repeated calls from stacking duplicate refresh items. The
     * refresh item's id is Menu.NONE, which is 0, and onOptionsItemSelected matches on that 0.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (activity == null) return
        menu.removeGroup(Menu.NONE)
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.refresh_search_results)
            .setIcon(R.drawable.ic_refresh_white_36dp)
        MenuHelper.addDefaultItems(menu)
        if (activity is MainActivity) {
            val activity2 = activity as MainActivity
            activity2.updateOverflowIcon()
        }
    }

    /**
     * Detaches the helper's handler, decoration, touch and scroll listeners before dropping the
     * RecyclerView. trackListAdapter is kept, but its pending callbacks and ads are released.
     */
    override fun onDestroyView() {
        // The drag-drop manager is released before the adapters are detached. The wrapper is
        // released only if one was created.
        val listHelper = this.listHelper
        if (listHelper != null) {
            listHelper.release()
        }
        this.listHelper = null
        recyclerView?.setItemAnimator(null)
        recyclerView?.setAdapter(null)
        recyclerView = null
        val adapter = listAdapter
        if (adapter != null) {
            WrapperAdapterUtils.releaseAll(adapter)
            listAdapter = null
        }
        layoutManager = null
        // Ads are released while trackListAdapter is still referenced, because releaseAds reads
        // its lists and loader.
        releaseAds()
        super.onDestroyView()
    }

    // The adapter survives the view, so its ad objects are destroyed here instead of leaking
    // with the old view, and before a refresh drops it.
    private fun releaseAds() {
        // Does nothing when there is no adapter. A second call finds the lists empty and the
        // loader null, so it destroys nothing again.
        if (trackListAdapter != null) {
            val handler = trackListAdapter!!.mainHandler
            if (handler != null) {
                // A null token removes every pending callback and message on the adapter's
                // handler, so none run against a view that is gone.
                handler.removeCallbacksAndMessages(null)
            }
            // Every non-null native ad is destroyed before the list is cleared.
            for (nativeAd in trackListAdapter!!.nativeAds) {
                if (nativeAd != null) {
                    nativeAd.hashCode()
                    nativeAd.destroy()
                }
            }
            trackListAdapter!!.nativeAds.clear()
            // Each max ad is destroyed through the loader while the loader still exists. Only
            // after that is the loader itself destroyed and set to null.
            for (maxAd in trackListAdapter!!.maxAds) {
                maxAd.hashCode()
                val loader = trackListAdapter!!.maxLoader
                if (loader != null) {
                    loader.destroy(maxAd)
                }
            }
            trackListAdapter!!.maxLoader?.destroy()
            trackListAdapter!!.maxAds.clear()
            trackListAdapter!!.maxAdViews.clear()
            trackListAdapter!!.maxLoader = null
            trackListAdapter!!.adHashMap.clear()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration follows onStart and onStop, so events are delivered only while the fragment
        // is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any drag in progress is cancelled before pausing, and the next setupRecyclerView pass may
     * run even though an adapter exists.
     */
    override fun onPause() {
        if (listHelper != null) {
            listHelper!!.cancelDrag()
        }
        reloadPending = true
        super.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTriggerDataSetChangedForTrackLists(event: LibraryRefreshEvent) {
    }

    /**
     * Item id 0 is the refresh entry added in onPrepareOptionsMenu. Any other id goes to
     * AppHelpers.handleMenuAction.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (activity == null) return false
        return if (item.itemId == 0) {
            // Captured before trackListAdapter is nulled below, so the background clear still knows
            // which list to remove.
            val key: Long? = trackListAdapter?.playlistId
            // The stored tracks for the captured playlistId are deleted on a background pool. When
            // the adapter had no playlist, nothing is deleted.
            viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                if (key != null) {
                    LibraryRepository.deleteTracks(longArrayOf(key))
                }
            }
            // The replacement adapter gets -1 as its id rather than the argument value.
            itemId = -1
            // Ads are released and the wrapper is detached before trackListAdapter is nulled,
            // since both steps read the old adapter.
            releaseAds()
            listHelper?.release()
            recyclerView?.adapter = null
            listAdapter?.let { WrapperAdapterUtils.releaseAll(it) }
            trackListAdapter = null
            // With trackListAdapter null, the guard in setupRecyclerView passes and a new adapter,
            // wrapper and listeners are built on the same view.
            setupRecyclerView()
            true
        } else {
            AppHelpers.handleMenuAction(item.itemId)
        }
    }

    companion object {
        /**
         * The simple class name is used as a tag string.
         */
        val TAG: String = TrackListFragment::class.java.simpleName
    }
}
