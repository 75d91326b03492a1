/*
 * Shows a track list in a RecyclerView whose TrackListAdapter is wrapped by a
 * RecyclerViewDragDropManager for drag and drop. onViewCreated copies the fragment arguments into
 * fields, then setupRecyclerView builds the adapter once and rewraps it after onPause has set
 * dataStale. The refresh menu item launches RefreshSourceCoroutine, releases the old adapter's ads
 * and builds a new adapter. playTrackAt either asks about split-screen playback or launches
 * PlayTrackCoroutine. onDestroyView tears down the drag manager, the wrapper and the ad resources
 * but keeps the adapter field, so a recreated view can reuse it.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.artists.ItemActionListener
import app.events.TrackListsChangedEvent
import app.lists.ListUtils
import app.menu.handleOptionsItem
import app.player.DialogUtils
import app.ui2.ClickBinderHolder
import app.ui2.ThemeType
import app.util2.ThemeUtils
import app.util2.ThreadPools
import app.youtube.PlaylistTrack
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import freemusic.player.R
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode

class TrackListFragment : Fragment() {

    var recyclerView: RecyclerView? = null

    /**
     * Written only by the scroll listener that setupRecyclerView adds for types 1, 5 and 17,
     * together with lastVisibleIndex.
     */
    private var firstVisibleIndex = 0

    var searchButton: View? = null
    private var lastVisibleIndex = 0
    var keyword: String? = null
    private var layoutManager: LinearLayoutManager? = null
    private var dragDropManager: RecyclerViewDragDropManager? = null
    private var attachListener: RecyclerView.OnChildAttachStateChangeListener? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? =
        null

    @Volatile
    private var adapter: TrackListAdapter? = null
    var type = 0
        private set
    var subType = 0
        private set
    private var usesSearchForOpenGenrePlaylists = false
    private var playlistId: String? = null
    private var progressBar: ProgressBar? = null
    private var progressLabel: View? = null
    /**
     * onViewCreated maps both a missing id and an explicit 0 to -1, the same value the refresh
     * action sets before it builds a new adapter.
     */
    private var itemId: Long = 0
    private var page = 0
    /**
     * Set by onPause and cleared by setupRecyclerView. While it is true, setup rebuilds the
     * wrapper, layout manager and listeners around the existing adapter instead of returning
     * early.
     */
    private var dataStale = false

    @Volatile
    private var searchType = 0

    private var retentionTime: Long = 0

    private var pendingAction: AdEventListenerHolder? = null

    private var autoStartPlayAll = false
    private var unusedCounter = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.list_fragment, container, false)
    }

    /**
     * The drag manager is released, and the RecyclerView's animator and adapter are cleared,
     * before the wrapped adapter is released. Then the adapter's pending handler callbacks are
     * removed, native ads and cached ad views are destroyed through the ad loader, the loader
     * itself is destroyed, and the caches are emptied.
     */
    override fun onDestroyView() {
        if (dragDropManager !== null) {
            dragDropManager!!.release()
        }
        dragDropManager = null
        recyclerView?.itemAnimator = null
        recyclerView?.adapter = null
        recyclerView = null
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter)
            wrappedAdapter = null
        }
        layoutManager = null
        if (adapter != null) {
            adapter!!.mainHandler?.removeCallbacksAndMessages(null)
            for (nativeAd in adapter!!.nativeAds) {
                nativeAd?.hashCode()
                nativeAd?.destroy()
            }
            adapter!!.nativeAds.clear()
            for (maxAd in adapter!!.maxAdViewsCache) {
                maxAd.hashCode()
                if (adapter!!.maxAdLoader != null) adapter!!.maxAdLoader!!.destroy(maxAd)
            }
            if (adapter!!.maxAdLoader != null) adapter!!.maxAdLoader!!.destroy()
            adapter!!.maxAdViewsCache.clear()
            adapter!!.maxAdViews.clear()
            adapter!!.maxAdLoader = null
            adapter!!.adViewCache.clear()
        }
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns false without acting when no activity is attached. Otherwise the refresh id is
        // handled here and every other id goes to handleOptionsItem.
        val handled = activity != null && when (item.itemId) {
            REFRESH_ITEM_ID -> {
                // The source id is read before adapter is nulled below, so the refresh coroutine
                // targets the source of the list being replaced. The coroutine runs in the view's
                // lifecycle scope and is cancelled if the view is destroyed first.
                val libraryId = adapter?.sourceId
                viewLifecycleOwner.lifecycleScope.launch(ThreadPools.dispatcher) {
                    RefreshSourceCoroutine(libraryId).run()
                }
                itemId = -1
                adapter?.let { releaseAds(it) }
                dragDropManager?.release()
                recyclerView?.adapter = null
                wrappedAdapter?.let { WrapperAdapterUtils.releaseAll(it) }
                // With adapter null, setupRecyclerView takes its creation path instead of
                // returning early or rewrapping the old adapter.
                adapter = null
                setupRecyclerView()
                true
            }

            else -> activity.handleOptionsItem(item.itemId)
        }
        return handled
    }

    override fun onPause() {
        if (dragDropManager != null) {
            dragDropManager!!.cancelDrag()
        }
        dataStale = true
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (activity != null) {
            // Group 0 is removed before the refresh item is added, so preparing the menu again
            // never leaves more than one refresh item.
            menu.removeGroup(0)
            menu.add(0, REFRESH_ITEM_ID, 0, R.string.refresh_search_results).setIcon(
                R.drawable.ic_refresh_white_36dp
            )
            ListUtils.styleMenu(menu)
            if (activity != null && activity is MainActivity) {
                (activity as MainActivity?)!!.updateMenuAccountIcon()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        qb.e_2.b().i(this)
    }

    override fun onStop() {
        super.onStop()
        qb.e_2.b().k(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        setHasOptionsMenu(true)
        context?.let { ThemeUtils.applyForScreen(54, it) }
        recyclerView = this.view?.findViewById(R.id.recyclerView)
        keyword = arguments?.getString("keyword")
        type = arguments?.getInt("type") ?: 0
        subType = arguments?.getInt("sub_type") ?: 0
        arguments?.getInt("album_id")
        searchType = arguments?.getInt("searchType") ?: 0
        usesSearchForOpenGenrePlaylists = arguments?.getBoolean("usesearchforopengenresplaylists") ?: false
        playlistId = arguments?.getString("playlistId")
        progressBar = this.view?.findViewById(R.id.progressBar)
        progressLabel = this.view?.findViewById(R.id.progressLabel)
        itemId = arguments?.getLong("id") ?: 0L

        page = arguments?.getInt("page") ?: 0
        retentionTime = arguments?.getLong("retention") ?: 0L
        if (itemId == 0L) {
            itemId = -1
        }
        // This call must come after progressBar and progressLabel are looked up, because adapter
        // construction dereferences both with !!.
        setupRecyclerView()
        // With autostartplayall set, the first track plays at once if the adapter already holds
        // items; otherwise a loading message is shown. In both cases this fragment becomes the
        // activity's searchFragment.
        if (arguments?.getBoolean("autostartplayall") == true) {
            val mainActivity = activity as MainActivity?
            if (adapter != null && adapter!!.getItemsSize() > 0) playTrackAt(0) else {
                context?.let { DialogUtils.showMessage(R.string.loading, it) }
            }
            mainActivity!!.searchFragment = this
        }
        searchButton = this.view?.findViewById<View>(R.id.search_on_youtube_text_button)
        val searchText = androidx.work.v_2.g(searchType, keyword, true)
        // A null searchText also hides the button, because the null-safe startsWith yields null,
        // which does not equal false. Text beginning with "https" is hidden as well, since it
        // starts with "http".
        if (searchButton != null) {
            // Only shown for the Moon theme and for non-blank text that is not a link
            searchButton!!.visibility =
                if (getApp().currentTheme() === ThemeType.Moon && searchText?.isBlank() !=
                    true
                    && searchText?.startsWith("http") == false
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        val searchButtonText =
            this.view?.findViewById<TextView>(R.id.search_on_youtube_button_text)
        searchButtonText?.text = searchText
        searchButton?.setOnClickListener(com.applovin.impl.a.a.c_2(this, 9))
    }

    /**
     * Must be called while the fragment has a view, because the launch below uses
     * viewLifecycleOwner. Positions -2 and -1, or a missing adapter, return silently. A null item
     * list posts a no-tracks message on the main handler instead.
     */
    fun playTrackAt(position: Int) {
        if (position == -2) return
        if (position == -1) return
        if (adapter == null) return
        val items = adapter!!.items
        if (items == null) {
            DialogUtils.overlayWindowType
            val message = context?.getString(R.string.no_tracks_will_reload)
            BaseApplication.mainHandler.post(com.applovin.impl.sdk.utils.k0_2(context, message, 1))
            return
        }
        // In split-screen mode the dialog appears only for items whose url is non-blank and
        // exactly 11 characters long. Choice 1 passes the fragment and choice 2 passes the item
        // list to ItemActionListener. Any other url falls through to PlayTrackCoroutine.
        if (Options.splitScreen) {
            val url = (items[position] as PlaylistTrack?)?.url
            if (url != null && url.isNotBlank() && url.length == 11) {
                MaterialDialog.Builder(requireActivity())
                    .content(getString(R.string.split_screen_play_question))
                    .negativeText(getString(R.string.first))
                    .onNegative(ItemActionListener(position, 1, this))
                    .positiveText(getString(R.string.second))
                    .onPositive(ItemActionListener(position, 2, items))
                    .neutralText(getString(R.string.turn_off))
                    .onNeutral(com.applovin.exoplayer2.m.t_2(8))
                    .show()
                return
            }
        }
        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.dispatcher) {
            PlayTrackCoroutine(this@TrackListFragment, position).run()
        }
    }

    /**
     * Performs the same ad teardown as onDestroyView, on an adapter that the refresh action is
     * about to drop.
     */
    private fun releaseAds(old: TrackListAdapter) {
        old.mainHandler?.removeCallbacksAndMessages(null)
        for (nativeAd in old.nativeAds) nativeAd?.destroy()
        old.nativeAds.clear()
        for (maxAd in old.maxAdViewsCache) old.maxAdLoader?.destroy(maxAd)
        old.maxAdLoader?.destroy()
        old.maxAdViewsCache.clear()
        old.maxAdViews.clear()
        old.maxAdLoader = null
        old.adViewCache.clear()
    }

    private fun setupRecyclerView() {
        val list = recyclerView ?: return
        // Returns early only when an adapter exists and no pause has happened since the last
        // setup. The first call, and any call after onPause or a refresh, continues.
        if (adapter != null && !dataStale) {
            return
        }
        dataStale = false
        // Reuses the click helper tagged on the list under R.id.item_click_support, or creates one
        // if none is tagged, and gives it a new FeedCallbacks. A separate FeedCallbacks instance
        // goes to the adapter.
        val bindings = (list.getTag(R.id.item_click_support) as ClickBinderHolder?
            ?: ClickBinderHolder(list))
        bindings.onItemClickListener = FeedCallbacks(this)
        val currentBindings = FeedCallbacks(this)
        recyclerView = this.view?.findViewById(R.id.recyclerView)
        // Old listeners are removed first, so repeated setup calls never stack duplicates on the
        // same RecyclerView.
        attachListener?.let { recyclerView?.removeOnChildAttachStateChangeListener(it) }
        scrollListener?.let { recyclerView?.removeOnScrollListener(it) }
        scrollListener = null
        attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            override fun onChildViewDetachedFromWindow(view: View) {}
        }
        recyclerView?.addOnChildAttachStateChangeListener(attachListener!!)
        // Only types 1, 5 and 17 track the visible index range, which is read from the
        // layoutManager field each time the list scrolls.
        if (type == 1 || type == 5 || type == 17) {
            scrollListener = (object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    firstVisibleIndex = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    lastVisibleIndex = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                }
            })
            recyclerView?.addOnScrollListener(scrollListener!!)
        }
        layoutManager = LinearLayoutManager(context)

        dragDropManager = RecyclerViewDragDropManager()
        // The adapter is built only when none exists, so a rewrap after a pause keeps its items
        // and ad state.
        if (adapter == null && activity != null) {
            adapter = TrackListAdapter(
                activity!!, keyword, type, progressBar!!, progressLabel!!,
                itemId, page, searchType, playlistId, usesSearchForOpenGenrePlaylists, subType,
                currentBindings, retentionTime, pendingAction, lifecycleScope
            )
        }

        wrappedAdapter = dragDropManager!!.createWrappedAdapter(adapter!!)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = wrappedAdapter
        recyclerView?.itemAnimator = RefactoredDefaultItemAnimator()
        recyclerView?.let { dragDropManager!!.attachRecyclerView(it) }
        dragDropManager!!.dragEdgeScrollSpeed = 2.0f
    }

    @qb.k_2(threadMode = ThreadMode.MAIN)
    fun onEventTriggerDataSetChangedForTrackLists(event: TrackListsChangedEvent) {
    }

    companion object {
        const val REFRESH_ITEM_ID = 0
    }

}
