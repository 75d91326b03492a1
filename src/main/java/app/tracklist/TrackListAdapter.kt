/*
 * Feeds a RecyclerView with a list of tracks mixed with header, chip, ad and progress rows, and
 * loads those tracks page by page. The constructor picks a loading path from mode, playlistId and
 * sourceType. loadTracks runs on an IO coroutine, updates nextPageToken, sourceTypeValue and
 * pageIndex, and its result reaches setTracks on the main thread through mainHandler. setTracks
 * rebuilds the rows list that getItemId, getItemViewType and onBindViewHolder read, and
 * toDataPosition maps an adapter position back to an index in tracks. Native ads from two networks
 * are requested lazily while ad rows bind, pooled, and pinned per track index in adHashMap.
 */
package app.tracklist

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder

import app.ads3.ImageBoundsListener
import adview.AdVideoCallbacks
import app.billing.BillingHelper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.cydaria.BaseApplication
import com.cydaria.components.EqualizerView
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import com.cydaria.view.CircleProgressBar
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import app.ui.handlers.AppHolder
import app.ui.handlers.TrackMenuClickListener
import common.ListRow
import app.download.AppConfig
import app.util2.ThreadPools
import core.StringExt
import app.download.ThemeColors
import core.TrackCache
import app.download.NetworkClient
import app.storage.LibraryRepository
import app.tracks2.TrackParser
import freemusic.player.R
import app.youtube.Track
import app.playback.PlayerBridge
import app.playlist.PlaylistUtil
import app.util2.AppUtils
import app.carousel.CarouselClickListener
import app.carousel.PlaybackCallbacks

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Implements both the RecyclerView adapter and the draggable-item contract. The constructor starts
 * loading at once, so callbacks and lifecycleScope must be ready when it is created, and rows
 * stays null, giving an item count of zero, until the first setTracks call.
 */
class TrackListAdapter(
    context: Context,
    source: String?,
    mode: Int,
    progressBar: ProgressBar,
    loadingView: View,
    playlistId: Long,
    pageIndex: Int,
    sourceType: Int,
    searchTerm: String?,
    disableActions: Boolean,
    pageType: Int,
    callbacks: PlaybackCallbacks,
    sessionId: Long,
    loader: TrackLoader?,
    lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.Adapter<TrackListAdapter.TrackViewHolder>(), DraggableItemAdapter<TrackListAdapter.TrackViewHolder> {

    /**
     * Results produced on IO coroutines are posted through this handler, because adapter updates
     * and view changes must run on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val context: Context = context
    /**
     * Track data behind the item rows; it may hold null entries, which onBindViewHolder skips.
     * setTracks replaces it as a whole and onMoveItem reorders it in place.
     */
    var tracks: MutableList<Track?>? = null
        private set
    /**
     * Flat list of rows: header rows first, then one item row per track (and any ad rows), then
     * one trailing placeholder. Each ListRow carries a sequential id, a view type and its payload.
     */
    private var rows: ArrayList<ListRow>? = null
    /**
     * Continuation for the next page. Null means no further load, while "end", or a JSON value
     * whose h field is "end", means the end was reached (see isEndOfResults). loadTracks writes it
     * on an IO thread, hence volatile.
     */
    @Volatile
    var nextPageToken: String? = null
    @Volatile
    var playlistId: Long = 0
    /**
     * Source type that selects the loader and the header rows. loadTracks can overwrite it with
     * the type the loader reports, so later pages and later setTracks calls may use a different
     * value than the constructor received.
     */
    @Volatile
    internal var sourceTypeValue: Int = 0
    var mode: Int = 0
    internal var disableActions: Boolean = false
    private var pageType: Int = 0
    var pageIndex: Int = 0
    private val loadingSuppressed = true

    /**
     * Pool of loaded native ads from the Google Mobile Ads loader; the forNativeAd callback fills
     * it and ad rows reuse its entries.
     */
    val nativeAds = ArrayList<NativeAd>()
    /**
     * Its size, held under three, decides whether onBindViewHolder asks for another MAX ad.
     */
    var maxAds = ArrayList<MaxAd>()
    /**
     * Rendered MAX ad views that ad rows can attach.
     */
    val maxAdViews = ArrayList<MaxNativeAdView>()
    /**
     * Time of the last native ad request; a new request is skipped while less than 2000 ms have
     * passed since it.
     */
    private var timestampLong: Long = 0
    /**
     * Maps a track index (from toDataPosition) to the NativeAd or MaxNativeAdView shown in that
     * slot, so a row that is bound again gets the same ad back instead of a new one.
     */
    var adHashMap = HashMap<Int, Any>()
    /**
     * Created on first need in onBindViewHolder and kept for later loads.
     */
    var maxLoader: MaxNativeAdLoader? = null

    @Volatile
    var source: String? = null
    /**
     * Whether the trailing progress row is visible. It starts true for modes 1, 5 and 17 and is
     * switched by setLoading.
     */
    var showTopBar = false
    var searchTerm: String? = null
    var pendingLoad = false
    /**
     * Advanced on each ad-row bind that finds no pinned ad; taken modulo the pool size to pick an
     * ad when none is free.
     */
    private var adRotation = 0

    /**
     * Time of the last MAX ad request, limiting MAX loads to one per 2000 ms.
     */
    private var lastMaxAdTime: Long = 0
    var callbacks: PlaybackCallbacks? = null
    private var loader: TrackLoader? = loader
    val lifecycleScope: LifecycleCoroutineScope = lifecycleScope

    /**
     * Other loading path: when a loader is passed in, the constructor hands the first load to it
     * and skips all mode-based loading.
     */
    interface TrackLoader {
        fun load(url: String?, sessionId: Long, callback: PlaylistUtil.PlaylistCallback?)
    }

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_PLACEHOLDER = 2
        private const val TYPE_AD = 3
        private const val TYPE_CHIPS_1 = 4
        private const val TYPE_CHIPS_2 = 5
        private const val TYPE_CHIPS_3 = 6

        /**
         * Strips source markers from a query before it goes to a loader. With trimLast and source
         * type 12 the last character is dropped first, so "rock1" becomes "rock"; an empty string
         * stays empty because the start index is clamped to 0. Each listed marker is then removed
         * wherever it occurs, so "jazz albums" becomes "jazz". A null query returns null.
         */
        fun normalizeSearch(sourceType: Int, query: String?, trimLast: Boolean): String? {
            var q = query
            if (trimLast && sourceType == 12) {
                q = if (q != null) {
                    val startIdx = q.length - 1
                    val safeStart = if (startIdx < 0) 0 else startIdx
                    val safeEnd = if (safeStart > q.length) q.length else safeStart
                    q.substring(0, safeEnd)
                } else null
            }
            var normalized: String? = q
            if (normalized != null) {
                normalized = normalized.replace("f9fd3f", "")
                normalized = normalized.replace(" albums", "")
                normalized = normalized.replace("f93ffd", "")
                normalized = normalized.replace("f93fad", "")
                normalized = normalized.replace("soundcloud://", "")
                normalized = normalized.replace("download_path://", "")
                normalized = normalized.replace("jamendo_path://", "")
                normalized = normalized.replace("hearthis_path://", "")
                normalized = normalized.replace("POD_", "")
            }
            return normalized
        }
    }

    /**
     * Every field is assigned before any coroutine is launched, because the loads below read
     * source, mode, playlistId and sourceTypeValue from the fields, not from the arguments.
     */
    init {
        showTopBar = (mode == 5 || mode == 1 || mode == 17)
        this.source = source
        this.mode = mode
        this.playlistId = playlistId
        this.pageIndex = pageIndex
        this.callbacks = callbacks
        this.sourceTypeValue = sourceType
        // Stable ids come from the sequential ListRow ids built in setTracks.
        setHasStableIds(true)
        this.pageType = pageType
        this.disableActions = disableActions
        this.searchTerm = searchTerm
        val isPresetQuery = searchTerm != null && (searchTerm == AppConfig.defaultQuery.value
                || searchTerm == AppConfig.defaultQueryAlt.value
                || searchTerm == AppConfig.defaultQueryExtra.value)
        val hasPlaylist = playlistId > 0

        // A supplied loader takes over entirely: its callback gets the result, and none of the
        // mode branches below run.
        if (loader != null) {
            loader.load(this.source, sessionId, ResultCallback2(this))
        } else {
            // These side tasks run on their own IO coroutines and are not awaited, so they may
            // finish before or after the page load launched below.
            if (mode == 4) lifecycleScope.launch(ThreadPools.io) { if (hasPlaylist) markPlaylistOpened() }
            if (mode == 17) lifecycleScope.launch(ThreadPools.io) { if (!hasPlaylist) resolvePlaylistSource() }
            if (this.source?.contains("f93fad") == true) lifecycleScope.launch(ThreadPools.io) { if (!hasPlaylist) normalizeSource() }
            // Modes 12 to 16 each load a page directly and hand it to setTracks on the main
            // thread. A null result becomes an empty list, so a page with no tracks still gets its
            // header and placeholder rows.
            if (mode == 12) {
                lifecycleScope.launch(Dispatchers.IO) {
                    val loaded = loadTracks()
                    mainHandler.post { setTracks(loaded ?: ArrayList()) }
                }
            } else if (mode == 13) {
                lifecycleScope.launch(Dispatchers.IO) {
                    val loaded = loadTracks()
                    mainHandler.post { setTracks(loaded ?: ArrayList()) }
                }
            } else if (mode == 14) {
                lifecycleScope.launch(Dispatchers.IO) {
                    val loaded = loadTracks()
                    mainHandler.post { setTracks(loaded ?: ArrayList()) }
                }
            } else if (mode == 15) {
                lifecycleScope.launch(Dispatchers.IO) {
                    val loaded = loadTracks()
                    mainHandler.post { setTracks(loaded ?: ArrayList()) }
                }
            } else if (mode == 16) {
                // Mode 16 also hides progressBar and shows loadingView once the page is ready.
                lifecycleScope.launch(Dispatchers.IO) {
                    val loaded = loadTracks()
                    mainHandler.post {
                        progressBar.visibility = View.GONE
                        loadingView.visibility = View.VISIBLE
                        setTracks(loaded ?: ArrayList())
                    }
                }
            } else if (hasPlaylist && mode != 5) {
                if (mode != 6 && mode != 7 && mode != 8) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        val loaded = loadTracks()
                        mainHandler.post { setTracks(loaded ?: ArrayList()) }
                    }
                } else {
                    lifecycleScope.launch(Dispatchers.IO) {
                        markPlaylistOpened()
                        val loaded = loadTracks()
                        mainHandler.post { setTracks(loaded ?: ArrayList()) }
                    }
                }
            } else if (mode == 1 || mode == 5 || (mode == 4 && !hasPlaylist)) {
                // nothing is loaded while the query that the source type relies on is blank
                val sourceBlank = sourceTypeValue == 1 && this.source.isNullOrBlank()
                // Source type 2 relies on searchTerm rather than source; for any other source type
                // neither check blocks the load.
                val searchBlank = sourceTypeValue == 2 && searchTerm.isNullOrBlank()
                // The spinner is made visible before the loader starts, so it shows while the
                // first page is fetched.
                if (!sourceBlank && !searchBlank) {
                    mainHandler.post {
                        loadingView.visibility = View.GONE
                        progressBar.visibility = View.VISIBLE
                    }

                    lifecycleScope.launch(ThreadPools.io) {
                        // The page is stored as a search playlist, which a tap queues and paging extends.
                        TrackListLoader(this@TrackListAdapter, progressBar, loadingView).load()
                    }
                }
            }
        }
    }

    /**
     * Rewrites source in place without the trimLast step, so later loads and the chip highlighting
     * in onBindViewHolder see the stripped value.
     */
    internal fun normalizeSource() {
        source = normalizeSearch(sourceTypeValue, source, false)
    }

    /**
     * Marks playlistId as updated in the library; the constructor launches it only when playlistId
     * is above 0.
     */
    private suspend fun markPlaylistOpened() {
        LibraryRepository.markUpdated(playlistId)
    }

    /**
     * Only a source that starts with "pl" in any letter case, for example "PL123", is replaced, by
     * the channel id the repository finds for it; any other source stays as it is.
     */
    internal suspend fun resolvePlaylistSource() {
        val current = source
        if (current != null) {
            if (current.lowercase(Locale.getDefault()).startsWith("pl")) {
                source = LibraryRepository.findChannelIdByDescription(current)
            }
        }
    }

    /**
     * Loads the next page synchronously, so it must run off the main thread. It takes one branch:
     * nothing when the query is blocked or the end was reached, a first-page fetch when the token
     * is not a valid continuation, a page URL in mode 17, or a continuation load otherwise. It
     * then caches non-empty results, updates nextPageToken, sourceTypeValue and pageIndex, and
     * returns the tracks, which may be null or empty.
     */
    fun loadTracks(): ArrayList<Track?>? {
        val normalizedSearchTerm = normalizeSearch(sourceTypeValue, source, false)
        // Shared fields are read once into locals, so a concurrent change cannot mix values from
        // two states within one load.
        val endReached = isEndOfResults
        val token = nextPageToken
        val sourceType = sourceTypeValue
        val currentMode = mode
        val term = searchTerm
        // Default continuation. It survives only when no branch overwrites it, as in mode 17 when
        // a page parses to zero tracks, and then isEndOfResults is true on the next call.
        var nextPage: String? = "end"
        val emptyList = ArrayList<Track?>()
        var tracks: ArrayList<Track?>? = emptyList
        var resultType = sourceType

        // every blocked term is compared against the query without spaces
        val compactQuery = normalizedSearchTerm?.lowercase()?.replace(Regex(" "), "")
        // For example, the query "Foo Bar" is checked as "foobar", so a blocked entry "oba"
        // matches it; a null query never matches. A blocked query yields an empty list and a null
        // token, which ends paging.
        val blocked = SourceLoader.blockedNames.any { compactQuery != null && compactQuery.contains(it) }

        if (!blocked) {
            try {
                if (endReached) {
                    tracks = ArrayList()
                    nextPage = null
                } else if (!SourceLoader.isValidSource(token)) {
                    val result = if (sourceType == 10) SourceLoader.getCachedTracks(sourceType)
                    else SourceLoader.fetchPage(context, sourceType, normalizedSearchTerm, term)
                    tracks = result.tracks
                    nextPage = result.continuation
                } else if (currentMode == 17) {
                    if (token != "end" && token != null) {
                        val pageUrl = StringExt.pageUrl(token)
                        try {
                            val json = NetworkClient.fetchText(context, pageUrl)
                            if (!TrackParser.parser.isEmptyResponse(json)) {
                                val parsed = TrackParser.parser.parseTrackList(json)
                                tracks = parsed
                                if (parsed.size != 0) nextPage = pageUrl
                            } else {
                                tracks = null
                                nextPage = pageUrl
                            }
                        } catch (e: Exception) {
                            nextPage = pageUrl
                        }
                    } else {
                        tracks = null
                        nextPage = null
                    }
                } else if (token == null) {
                    nextPage = null
                } else {
                    val result = SourceLoader.loadTracks(context, sourceType, token)
                    tracks = result.tracks
                    resultType = result.type
                    nextPage = result.continuation
                }
            } catch (e: Exception) {
                tracks = emptyList
                nextPage = null
            }
        } else {
            nextPage = null
        }

        try {
            val current = tracks
            // Fallback for source type 12 when the main path gave an empty, non-null list. The
            // query is appended to a configured base URL, the client id placeholder in it is
            // replaced by the stored id (a missing id is first set to an empty string), and the
            // URL goes into the "h" field of a JSON object that is loaded as type 9. The type that
            // load reports then replaces resultType.
            if (current != null && current.size == 0 && sourceType == 12) {
                val baseUrl = AppConfig.jamendoBase.value + normalizedSearchTerm
                if (Options.jamendoClientId == null) {
                    Options.jamendoClientId = ""
                }
                val secretMarker = AppConfig.jamendoClientIdPlaceholder
                val clientId = Options.jamendoClientId!!
                val signedUrl = baseUrl.replace(secretMarker, clientId)
                val map = HashMap<String, String>()
                map["h"] = signedUrl
                val request = JSONObject(map.toMap()).toString()
                nextPage = request
                val result = SourceLoader.loadTracks(context, 9, request)
                tracks = result.tracks
                nextPage = result.continuation
                resultType = result.type
            }
        } catch (e: Exception) {
        }

        // Only non-empty pages go into TrackCache, which onBindViewHolder later queries by track
        // path.
        if (tracks != null && tracks.size > 0) {
            TrackCache.add(tracks)
        }

        // These writes happen on the loading thread; nextPageToken and sourceTypeValue are
        // volatile so the main thread sees them. pageIndex grows on every call, including calls
        // that returned nothing.
        nextPageToken = nextPage
        sourceTypeValue = resultType
        pageIndex++

        return tracks
    }

    /**
     * Sets the progress-row flag. Only a change from true to false posts a refresh, and that
     * refresh targets adapter position 0.
     */
    fun setLoading(q: Boolean) {
        val old = showTopBar
        showTopBar = q
        if (old != q && !q) {
            mainHandler.post { notifyItemChanged(0) }
        }
    }

    /**
     * Replaces tracks, rebuilds every row from scratch and refreshes the whole list. Ids restart
     * at 0 on each call. For example, with sourceTypeValue 5, pageType 0 and two tracks the rows
     * are type 0 (id 0), type 7 (id 1), two items (ids 2 and 3) and the placeholder (id 4).
     */
    fun setTracks(k: MutableList<Track?>?) {
        tracks = k
        rows = ArrayList<ListRow>()
        var pos: Long = 0
        var index = 0

        // Source type 10 gets no header. Otherwise pageType 17 uses the two-chip header (type 4)
        // and any other page the full chip row (type 0).
        if (sourceTypeValue != 10) {
            if (pageType == 17) {
                rows!!.add(ListRow(pos, 4, null))
                pos++
            } else {
                rows!!.add(ListRow(pos, 0, null))
                pos++
            }
        }

        if (sourceTypeValue == 6 && pageType == 17) {
            rows!!.add(ListRow(pos, 5, null))
            pos++
        }

        if (sourceTypeValue == 2 && pageType == 17) {
            rows!!.add(ListRow(pos, 6, null))
            pos++
        }

        // The type 8 header is added only for source type 0 when source is non-null and lacks the
        // albums marker. A null source makes the ?. call yield null, which does not equal false,
        // so no header is added.
        if (sourceTypeValue == 0 && source?.contains(" albums") == false && mode != 16) {
            rows!!.add(ListRow(pos, 8, null))
            pos++
        }

        if (sourceTypeValue == 5) {
            rows!!.add(ListRow(pos, 7, null))
            pos++
        }

        if (sourceTypeValue == 8) {
            rows!!.add(ListRow(pos, 9, null))
            pos++
        }

        // Each track becomes one item row, in order. Its adapter position is larger than its index
        // by the number of non-item rows before it, and toDataPosition removes that offset.
        if (tracks != null) {
            val size = tracks!!.size
            while (index < size) {
                if (index > 0 && ((index == 3 || index % 14 == 0) && !BillingHelper.subscribed && !loadingSuppressed && mode != 7)) {
                    rows!!.add(ListRow(pos, TYPE_AD, Any()))
                    pos++
                }
                val track = tracks!![index]
                rows!!.add(ListRow(pos, TYPE_ITEM, track))
                pos++
                index++
            }
        }

        // The placeholder is added on every call, even when tracks is null, so the progress row
        // always follows the last track.
        rows!!.add(ListRow(pos, TYPE_PLACEHOLDER, null))
        notifyDataSetChanged()
    }

    /**
     * Moves a track after a drag. Both adapter positions are mapped to track indices, the target
     * is clamped to 0..size-1, and the track is removed and reinserted; with 5 tracks a target
     * index of 7 becomes 4. The order of non-null track ids is then saved for playlistId on an IO
     * coroutine, which reads tracks again when it runs.
     */
    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition == toPosition) {
            return
        }
        val from = toDataPosition(fromPosition)
        var to = toDataPosition(toPosition)
        if (to < 0) {
            to = 0
        }
        if (to >= tracks!!.size - 1) {
            to = tracks!!.size - 1
        }
        val moved = tracks!!.removeAt(from)
        tracks!!.add(to, moved)
        lifecycleScope.launch(ThreadPools.io) {
            val current = tracks
            if (current != null) {
                val ids = current.filterNotNull().map { it.id }
                LibraryRepository.updateQueueOrder(playlistId, ArrayList(ids))
            }
        }
    }

    /**
     * Stable id of the row, assigned sequentially in setTracks.
     */
    override fun getItemId(i: Int): Long {
        return rows!![i].id
    }

    override fun getItemViewType(i: Int): Int {
        return rows!![i].type
    }

    /**
     * Binds a row by its view type. Header types wire chips and click areas to handlers, items
     * fill in the track view, type 2 follows showTopBar, and ad rows pick an ad, request more and
     * attach one.
     */
    override fun onBindViewHolder(holder: TrackViewHolder, i: Int) {
        val viewType: Int = holder.itemViewType
        // Type 0 is the full chip row. It is collapsed outside modes 5, 1 and 2, when actions are
        // disabled, or on pageType 10; in mode 2 the row stays but its container is hidden.
        if (viewType == 0) {
            val tmMode = mode
            if ((tmMode != 5 && tmMode != 1 && tmMode != 2) || disableActions || pageType == 10) {
                holder.applyVisibility(View.GONE)
                return
            }
            if (tmMode != 5 && tmMode != 1) {
                holder.container?.visibility = View.GONE
            }
            // The first marker found in source, tested in this order, picks the chip to highlight
            // and relabel. A source holding both " albums" and a later marker highlights only the
            // albums chip, and a source with no marker highlights youtubeChip.
            if (source != null) {
                if (source!!.contains("f9fd3f")) {
                    holder.playlistsChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                    holder.playlistsChip!!.setText(R.string.playlists_no_download)
                } else if (source!!.contains(" albums")) {
                    holder.albumsChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                    holder.albumsChip!!.setText(R.string.albums_no_download)
                } else if (source!!.contains("f93fad")) {
                    holder.radioChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                    holder.radioChip!!.setText(R.string.radio_no_download)
                } else if (source!!.contains("f93ffd")) {
                    holder.liveChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                    holder.liveChip!!.setText(R.string.live_no_download)
                } else if (source!!.contains("soundcloud://")) {
                    holder.onlineChip!!.setBackgroundResource(R.drawable.shape_online_chip_drawable_focused)
                    holder.onlineChip!!.setText(R.string.online_no_download)
                } else if (source!!.contains("jamendo_path://") || source!!.contains("hearthis_path://") || source!!.startsWith("POD_")) {
                    holder.downloadChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                    holder.downloadChip!!.setText(R.string.download_not_youtube)
                } else {
                    holder.youtubeChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                    holder.youtubeChip!!.setText(R.string.youtube_no_download)
                }
            }

            // Listeners are set on every bind because holders are recycled; each handler receives
            // this adapter and an integer code.
            holder.youtubeChip!!.setOnClickListener(SearchClickHandler(this, 2))
            holder.playlistsChip!!.setOnClickListener(ActionClickListener(this, 2))
            holder.albumsChip!!.setOnClickListener(ChipClickHandler(this, 2))
            holder.liveChip!!.setOnClickListener(TabClickHandler(this, 2))
            holder.radioChip!!.setOnClickListener(ClickDispatcher(this, 2))
            holder.onlineChip!!.setOnClickListener(SearchClickHandler(this, 3))
            holder.downloadChip!!.setOnClickListener(ActionClickListener(this, 3))
        } else if (viewType == 1) {
            // Item rows map back to a track index. A null track returns early and leaves the
            // recycled holder's views unchanged.
            val originalIndex = toDataPosition(i)
            val t = tracks!![originalIndex] ?: return

            holder.titleView?.text = t.title
            holder.artistView?.text = t.artistName
            // The track's source text is shown as the length label. An empty value or "-1" makes
            // the label INVISIBLE, which keeps its space, and shows the online icon only for
            // tracks found in TrackCache.
            val length = t.source
            if (length != null && length != "" && t.source != "-1") {
                holder.lengthView?.text = t.source
                holder.lengthView?.visibility = View.VISIBLE
                holder.onlineIcon?.visibility = View.GONE
            } else {
                holder.lengthView!!.visibility = View.INVISIBLE
                if (TrackCache.isCached(t.path)) {
                    holder.onlineIcon?.visibility = View.VISIBLE
                } else {
                    holder.onlineIcon?.visibility = View.GONE
                }
            }

            // With secondary info, the views line reads the secondary info, a separator character
            // and the primary info, and the date line is hidden. Otherwise the date line shows
            // primaryInfo, or dateAdded formatted with the app context's time format.
            if (!TextUtils.isEmpty(t.secondaryInfo)) {
                holder.viewsView!!.text = t.secondaryInfo + " " + String(Character.toChars(8226)) + " " + t.primaryInfo
                holder.publishedAtView!!.visibility = View.GONE
            } else {
                holder.publishedAtView!!.text = (if (TextUtils.isEmpty(t.primaryInfo)) DateFormat.getTimeFormat(AppHolder.getInstance().applicationContext).format(t.dateAdded) else t.primaryInfo)
            }

            if (t.isDone()) {
                holder.publishedAtView!!.visibility = View.GONE
            }

            // For tracks with a download state, the codec string is split on ";". With three or
            // more parts the third becomes a license line, so "a;b;CC-BY" appends "License: CC-BY
            // View artist page" under the artist name; with fewer parts the codec text itself is
            // appended.
            if (t.hasDownloadState()) {
                holder.publishedAtView!!.visibility = View.VISIBLE
                var info = t.codec
                if (info != null) {
                    val parts = info.split(";").toTypedArray()
                    if (parts.size > 2) info = "License: " + parts[2] + " View artist page"
                }
                holder.publishedAtView!!.visibility = View.INVISIBLE
                holder.moreButton!!.visibility = View.VISIBLE
                holder.artistView?.text = t.artistName + "\n" + info

                // The download control shows a done icon when downloaded, an animated progress
                // circle while downloading, and a download icon otherwise. Its click listener gets
                // both the adapter position and the track index.
                if (t.isDownloaded()) {
                    holder.progressView!!.visibility = View.GONE
                    holder.downloadButton!!.visibility = View.VISIBLE
                    holder.downloadButton!!.setImageResource(R.drawable.baseline_done_white_36)
                } else if (t.isDownloading()) {
                    holder.progressView!!.visibility = View.VISIBLE
                    holder.downloadButton!!.visibility = View.GONE
                    holder.progressView!!.setProgressWithAnimation(t.progress)
                } else {
                    holder.progressView!!.visibility = View.GONE
                    holder.downloadButton!!.visibility = View.VISIBLE
                    holder.downloadButton!!.setImageResource(R.drawable.baseline_get_app_white_36)
                }

                holder.downloadButton!!.setOnClickListener(RangeClickListener(this, i, originalIndex))
            }

            // The checksum field is used as the image source when thumbnailUrl is empty.
            var imageUrl = t.thumbnailUrl
            if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(t.checksum)) {
                imageUrl = t.checksum
            }
            // Mode 16 and source type 7 always show fixed artwork. Other rows load the image, or
            // an empty drawable, only while the context's activity is alive, since Glide refuses
            // to start a load for a destroyed activity.
            if (mode != 16 && sourceTypeValue != 7) {
                if (TextUtils.isEmpty(imageUrl)) {
                    if (isActivityAlive(context)) {
                        Glide.with(context).load(R.drawable.empty).centerCrop().dontAnimate().into(holder.thumbnailView!!)
                    }
                } else if (isActivityAlive(context)) {
                    Glide.with(context).load(imageUrl).centerCrop().dontAnimate().into(holder.thumbnailView!!)
                }
            } else {
                Glide.with(context).load(R.drawable.art1).centerCrop().dontAnimate().into(holder.thumbnailView!!)
            }

            // Mode 7 adds a recommendations button bound to the track index; mode 8 shows a
            // bookmark label built from a zero duration.
            if (mode == 7) {
                holder.recommendationsButton!!.visibility = View.VISIBLE
                holder.publishedAtView!!.visibility = View.INVISIBLE
                holder.recommendationsButton!!.setOnClickListener(CarouselClickListener(this, originalIndex, 1))
            } else if (mode == 8) {
                holder.bookmarkView!!.text = AppUtils.formatDuration(0) + " "
                holder.bookmarkView!!.visibility = View.VISIBLE
            }

            holder.moreButton!!.setOnClickListener(TrackMenuClickListener(this, originalIndex, t, 1))

            // The equalizer marks the row whose path equals the video id of the service's current
            // track, and only while the service is active. Other rows collapse and hide it,
            // because a recycled holder may still be showing it.
            val service = PlayerBridge.currentService
            if (service != null && !service.isInactive) {
                val playingPath = PlayerBridge.currentService?.currentTrack?.getVideoId()
                if (t.path == playingPath) {
                    holder.equalizerLayout!!.visibility = View.VISIBLE
                    holder.equalizerView!!.startAnimation()
                    holder.equalizerView!!.visibility = View.VISIBLE
                } else {
                    holder.equalizerView!!.collapseBars()
                    holder.equalizerView!!.visibility = View.GONE
                    holder.equalizerLayout!!.visibility = View.GONE
                }
            } else {
                holder.equalizerView!!.visibility = View.GONE
                holder.equalizerLayout!!.visibility = View.GONE
            }

        } else if (viewType == 2) {
            // The trailing row follows showTopBar; when hidden it takes no space.
            holder.applyVisibility(if (showTopBar) View.VISIBLE else View.GONE)

        } else if (viewType == TYPE_AD) {
            // Ad rows are collapsed for subscribers.
            if (BillingHelper.subscribed) {
                holder.applyVisibility(View.GONE)
                return
            }

            // An ad row maps to the index of the track after it, because toDataPosition counts
            // only rows before the position. With rows [header, item, item, item, ad, item],
            // position 4 gives 4 - 1 = 3. That index keys adHashMap and selects t.
            val originalIndex = toDataPosition(i)
            val t = tracks!![originalIndex]

            var ad: NativeAd? = null
            var maxAdView: MaxNativeAdView? = null

            // A slot that already has an ad reuses it, so scrolling back shows the same ad and no
            // new request is made.
            if (adHashMap.containsKey(originalIndex)) {
                val savedAd = adHashMap[originalIndex]
                if (savedAd is NativeAd) {
                    ad = savedAd
                } else if (savedAd is MaxNativeAdView) {
                    maxAdView = savedAd
                }
            } else {
                // When every pooled ad is already pinned, adRotation picks one, so one ad can
                // appear in several slots. For example, with 2 native ads and 1 MAX view, all
                // pinned, and adRotation 4, index 4 % 3 = 1 selects the second native ad.
                if (nativeAds.size > 0 && maxAdViews.size > 0) {
                    val list: MutableList<Any> = ArrayList(nativeAds)
                    list.addAll(maxAdViews)
                    // prefer an ad that is not shown in another row yet
                    var found: Any? = null
                    for (item in list) {
                        if (!adHashMap.containsValue(item)) {
                            found = item
                            break
                        }
                    }
                    val target = found ?: list[adRotation % list.size]
                    if (target is NativeAd) {
                        ad = target
                    } else if (target is MaxNativeAdView) {
                        maxAdView = target
                    }
                } else if (nativeAds.size > 0) {
                    ad = nativeAds[adRotation % nativeAds.size]
                } else if (maxAdViews.size > 0) {
                    maxAdView = maxAdViews[adRotation % maxAds.size]
                }
                adRotation++

                if (nativeAds.size < 3) {
                    // Another native ad is requested while the pool holds fewer than three, at
                    // most once per 2000 ms. The timestamp is set before the request, so rapid
                    // binds do not start loads in parallel.
                    if (!BillingHelper.subscribed && System.currentTimeMillis() - timestampLong > 2000) {
                        timestampLong = System.currentTimeMillis()
                        if (isActivityAlive(context)) {
                            val builder = AdLoader.Builder(context, AppConfig.admobNativeId.value as String)
                            builder.forNativeAd { ad ->
                                // An ad that arrives while the main activity is gone or closing is
                                // destroyed instead of kept.
                                val activity = BaseApplication.mainActivity
                                if (activity == null || activity.isFinishing || activity.isDestroyed) {
                                    ad.destroy()
                                } else {
                                    nativeAds.add(ad)
                                }
                            }
                            // Video ads start muted.
                            val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
                            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
                            builder.withNativeAdOptions(adOptions)

                            // A new loader is built for each request, with an AdapterAdListener
                            // bound to this adapter.
                            val adLoader = builder.withAdListener(AdapterAdListener(this)).build()
                            adLoader.loadAd(AdRequest.Builder().build())
                        }
                    }
                }

                if (maxAds.size < 3) {
                    // MAX requests use the same cap of three, counted on maxAds, and the same 2000
                    // ms limit. They need a live main activity because the ad view and the loader
                    // are created with it.
                    if (!BillingHelper.subscribed && System.currentTimeMillis() - lastMaxAdTime > 2000) {
                        val activity2 = BaseApplication.mainActivity
                        if (activity2 != null && !(activity2.isFinishing || activity2.isDestroyed)) {
                            lastMaxAdTime = System.currentTimeMillis()
                            val binder = MaxNativeAdViewBinder.Builder(R.layout.mx_feed_ad_cell)
                                .setTitleTextViewId(R.id.mfc_title_text_view)
                                .setBodyTextViewId(R.id.mfc_body_text_view)
                                .setAdvertiserTextViewId(R.id.mfc_advertiser_textView)
                                .setIconImageViewId(R.id.mfc_icon_image_view)
                                .setMediaContentViewGroupId(R.id.mfc_media_view_container)
                                .setOptionsContentViewGroupId(R.id.mfc_ad_options_view)
                                .setCallToActionButtonId(R.id.mfc_action)
                                .build()
                            // A fresh ad view is passed to each load, and the loader renders the
                            // ad into it.
                            val nativeAdView = MaxNativeAdView(binder, activity2)
                            if (maxLoader == null) {
                                try {
                                    maxLoader = MaxNativeAdLoader(AppConfig.maxNativeId.value as String, activity2)
                                    maxLoader!!.setNativeAdListener(NativeAdListener(this))
                                } catch (ignored: Exception) {
                                }
                            }
                            maxLoader?.loadAd(nativeAdView)
                        }
                    }
                }

                // The ad chosen above is pinned to this slot. An ad requested during this bind
                // arrives later and only joins the pool.
                if (ad != null) {
                    adHashMap[originalIndex] = ad
                } else if (maxAdView != null) {
                    adHashMap[originalIndex] = maxAdView
                }
            }

            // With no ad available, the row keeps its no-fill layout, and its subscribe button
            // gets the shared PaywallClickListener.
            if (ad == null && maxAdView == null) {
                holder.subscribeButton?.setOnClickListener(PaywallClickListener.INSTANCE)
                return
            }

            if (ad != null) {
                val service: PlayerService? = PlayerBridge.currentService
                // While the player service is active and the track after this slot is in
                // TrackCache, the ad is not attached, and a visible holder switches to its
                // placeholder instead.
                val cached = service != null && !service.isInactive && t != null && TrackCache.isCached(t.path)
                if (cached) {
                    if (holder.shown) {
                        holder.admobContainer?.visibility = View.GONE
                        holder.placeholderView?.visibility = View.VISIBLE
                    }
                    return
                }

                mainHandler.postDelayed({
                    holder.applyVisibility(View.GONE)
                }, 4000L)

                val inflater = LayoutInflater.from(context)
                // A new ad view is inflated on each bind and replaces the container's children, so
                // the holder does not keep an earlier ad's view.
                val adView = inflater.inflate(R.layout.admob_feed_ad_cell, null) as NativeAdView

                adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
                adView.mediaView?.setOnHierarchyChangeListener(ImageBoundsListener())

                adView.headlineView = adView.findViewById(R.id.ad_headline)
                adView.bodyView = adView.findViewById(R.id.ad_body)
                adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
                adView.iconView = adView.findViewById(R.id.ad_app_icon)
                adView.starRatingView = adView.findViewById(R.id.ad_stars)
                adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

                (adView.headlineView as TextView).text = ad.headline
                val mediaContent = ad.mediaContent
                mediaContent?.let { adView.mediaView?.setMediaContent(it) }

                // Each optional asset is hidden when the ad lacks it. INVISIBLE keeps the layout's
                // spacing, while a missing icon is set to GONE.
                if (ad.body == null) {
                    adView.bodyView?.visibility = View.INVISIBLE
                } else {
                    adView.bodyView?.visibility = View.VISIBLE
                    (adView.bodyView as TextView?)?.text = ad.body
                }

                if (ad.callToAction == null) {
                    adView.callToActionView?.visibility = View.INVISIBLE
                } else {
                    adView.callToActionView?.visibility = View.VISIBLE
                    (adView.callToActionView as Button?)?.text = ad.callToAction
                }

                if (ad.icon == null) {
                    adView.iconView?.visibility = View.GONE
                } else {
                    (adView.iconView as ImageView).setImageDrawable(ad.icon?.drawable)
                    adView.iconView?.visibility = View.VISIBLE
                }

                if (ad.price == null) {
                    adView.priceView?.visibility = View.INVISIBLE
                } else {
                    adView.priceView?.visibility = View.VISIBLE
                    (adView.priceView as TextView?)?.text = ad.price
                }

                if (ad.store == null) {
                    adView.storeView?.visibility = View.INVISIBLE
                } else {
                    adView.storeView?.visibility = View.VISIBLE
                    (adView.storeView as TextView?)?.text = ad.store
                }

                // The star rating is set as a float; the 5.0 default applies only if the rating
                // reads null between the check and its use.
                if (ad.starRating == null) {
                    adView.starRatingView?.visibility = View.INVISIBLE
                } else {
                    (adView.starRatingView as RatingBar).rating = ad.starRating?.toFloat() ?: 5.0f
                    adView.starRatingView?.visibility = View.VISIBLE
                }

                if (ad.advertiser == null) {
                    adView.advertiserView?.visibility = View.INVISIBLE
                } else {
                    (adView.advertiserView as TextView).text = ad.advertiser
                    adView.advertiserView?.visibility = View.VISIBLE
                }

                // setNativeAd is called after all asset views are assigned, so the SDK can track
                // impressions and clicks on them.
                adView.setNativeAd(ad)

                // Video callbacks are attached only to ads with video content.
                val vc: VideoController? = ad.mediaContent?.videoController
                if (vc != null && vc.hasVideoContent()) {
                    vc.setVideoLifecycleCallbacks(AdVideoCallbacks())
                }

                // Only one network's container is visible at a time.
                holder.admobContainer?.removeAllViews()
                holder.admobContainer?.addView(adView)
                holder.admobContainer?.visibility = View.VISIBLE
                holder.maxContainer?.visibility = View.GONE
                holder.placeholderView?.visibility = View.GONE

            } else if (maxAdView != null) {
                val service: PlayerService? = PlayerBridge.currentService
                val cached = service != null && !service.isInactive && t != null && TrackCache.isCached(t.path)

                if (cached) {
                    if (holder.shown) {
                        holder.maxContainer?.visibility = View.GONE
                        holder.placeholderView?.visibility = View.VISIBLE
                    }
                    return
                }

                mainHandler.postDelayed({
                    holder.applyVisibility(View.GONE)
                }, 4000L)

                holder.maxContainer?.removeAllViews()

                // A view can have only one parent, so a pooled MAX view still inside another row's
                // container is detached from it first. That parent is cast to RelativeLayout
                // because this code adds MAX views only to maxContainer.
                val parentV = maxAdView.parent
                if (parentV != null) {
                    (parentV as RelativeLayout).removeAllViews()
                }

                holder.maxContainer?.addView(maxAdView)
                holder.maxContainer?.visibility = View.VISIBLE
                holder.placeholderView?.visibility = View.GONE
            }
        } else if (viewType == TYPE_CHIPS_1) {
            if (searchTerm != null) {
                if (searchTerm!!.contains("soundcloud://")) {
                    holder.onlineChip!!.setBackgroundResource(R.drawable.shape_online_chip_drawable_focused)
                } else {
                    holder.youtubeChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                }
            }
            holder.youtubeChip!!.setOnClickListener(SearchClickHandler(this, 0))
            holder.onlineChip!!.setOnClickListener(ActionClickListener(this, 0))
        } else if (viewType == TYPE_CHIPS_2) {
            // Headers of types 5 to 9 only need click handlers on their tap areas; the same
            // handler classes are reused with different integer codes.
            holder.clickLayout!!.setOnClickListener(ChipClickHandler(this, 0))
        } else if (viewType == TYPE_CHIPS_3) {
            holder.clickLayout!!.setOnClickListener(TabClickHandler(this, 0))
        } else if (viewType == 7) {
            holder.youtubeLayout!!.setOnClickListener(ActionClickListener(this, 1))
            holder.radioLayout!!.setOnClickListener(ChipClickHandler(this, 1))
        } else if (viewType == 8) {
            holder.soundCloudLayout!!.setOnClickListener(TabClickHandler(this, 1))
            holder.radioLayout!!.setOnClickListener(ClickDispatcher(this, 1))
        } else if (viewType == 9) {
            holder.youtubeLayout!!.setOnClickListener(ClickDispatcher(this, 0))
            holder.soundCloudLayout!!.setOnClickListener(SearchClickHandler(this, 1))
        }
    }

    /**
     * Inflates the layout for a view type. Any type not listed falls back to the ad layout and is
     * passed to the holder as TYPE_AD, so the holder's view lookups match the inflated layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): TrackViewHolder {
        val viewType = i
        val context = parent.context
        val itemLayout: Int
        when (viewType) {
            0 -> itemLayout = R.layout.search_controls
            1 -> itemLayout = R.layout.playlist_item
            2 -> itemLayout = R.layout.progress_row
            TYPE_AD -> itemLayout = R.layout.ad_feed
            TYPE_CHIPS_1 -> itemLayout = R.layout.two_search_controls
            TYPE_CHIPS_2 -> itemLayout = R.layout.search_on_youtube
            TYPE_CHIPS_3 -> itemLayout = R.layout.search_on_soundcloud
            7 -> itemLayout = R.layout.search_on_youtube_radio
            8 -> itemLayout = R.layout.search_on_sound_cloud_radio
            9 -> itemLayout = R.layout.search_on_youtube_sound_cloud
            else -> itemLayout = R.layout.ad_feed
        }
        val dataType = if (viewType in 0..9) viewType else TYPE_AD
        val view = LayoutInflater.from(context).inflate(itemLayout, parent, false)
        return TrackViewHolder(view, dataType)
    }

    /**
     * Always returns false, so the drag library does not start a drag from a touch on a row.
     */
    override fun onCheckCanStartDrag(holder: TrackViewHolder, i: Int, x: Int, y: Int): Boolean {
        return false
    }

    /**
     * Converts an adapter position to an index in tracks by subtracting the number of non-item
     * rows before it. With rows [header, chips, item, item], position 3 has two earlier non-item
     * rows and maps to 1. It scans from the start on every call, so its cost grows with the
     * position.
     */
    fun toDataPosition(i: Int): Int {
        var counter = 0
        for (j in 0..<i) {
            if (rows!![j].type != 1) counter++
        }
        return i - counter
    }

    /**
     * Refreshing the whole list after a drag rebinds every row whose track index changed.
     */
    override fun onItemDragFinished(i: Int, i1: Int, result: Boolean) {
        notifyDataSetChanged()
    }

    /**
     * Null puts no limit on where an item can be dragged.
     */
    override fun onGetItemDraggableRange(holder: TrackViewHolder, position: Int): ItemDraggableRange? {
        return null
    }

    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean {
        return true
    }

    override fun getItemCount(): Int {
        return if (rows != null) rows!!.size else 0
    }

    override fun onItemDragStarted(position: Int) {
        notifyDataSetChanged()
    }

    /**
     * Lookup by track index, not adapter position. An index out of range, or a null tracks list,
     * yields null.
     */
    fun getTrack(i: Int): Track? {
        if (tracks != null) {
            if (i < tracks!!.size && i >= 0) return tracks!![i]
        }
        return null
    }

    val trackCount: Int
        get() = if (tracks != null) tracks!!.size else 0

    /**
     * True for the plain "end" token and for a JSON token whose h field is "end" written without
     * spaces, such as {"h":"end"}. A null token does not count as the end.
     */
    val isEndOfResults: Boolean
        get() = "end" == nextPageToken || nextPageToken != null && nextPageToken!!.contains("\"h\":\"end\"")

    /**
     * Contexts that are not activities, such as the application context, count as alive; an
     * activity counts only while it is neither finishing nor destroyed.
     */
    private fun isActivityAlive(context: Context?): Boolean {
        if (context == null) return false
        if (context is Activity) return !(context.isFinishing || context.isDestroyed)
        return true
    }

    /**
     * Looks up only the views its layout type uses and leaves the rest null, so a binder must read
     * only fields that match the view type given at creation.
     */
    class TrackViewHolder(view: View, i: Int) : AbstractDraggableItemViewHolder(view) {
        /**
         * Records whether applyVisibility last made the row visible; ad binding checks it before
         * switching to the placeholder.
         */
        var shown: Boolean = true
        /**
         * Looked up for every type; null when the layout lacks that id.
         */
        val container: ViewGroup? = view.findViewById(R.id.pi_container)
        var soundCloudLayout: View? = null
        var youtubeLayout: View? = null
        var radioLayout: View? = null
        var clickLayout: View? = null
        var youtubeChip: TextView? = null
        var onlineChip: TextView? = null
        var noFillView: View? = null
        var subscribeButton: Button? = null
        var admobContainer: RelativeLayout? = null
        var maxContainer: RelativeLayout? = null
        var placeholderView: View? = null
        var titleView: TextView? = null
        var artistView: TextView? = null
        var downloadButton: ImageView? = null
        var onlineIcon: ImageView? = null
        var publishedAtView: TextView? = null
        var viewsView: TextView? = null
        var lengthView: TextView? = null
        var thumbnailView: ImageView? = null
        var moreButton: View? = null
        var recommendationsButton: View? = null
        var progressView: CircleProgressBar? = null
        var bookmarkView: TextView? = null
        var equalizerView: EqualizerView? = null
        var equalizerLayout: View? = null
        var playlistsChip: TextView? = null
        var albumsChip: TextView? = null
        var radioChip: TextView? = null
        var liveChip: TextView? = null
        var downloadChip: TextView? = null

        init {
            when (i) {
                0 -> {
                    youtubeChip = view.findViewById(R.id.sc_chip_youtube)
                    playlistsChip = view.findViewById(R.id.sc_chip_playlists)
                    albumsChip = view.findViewById(R.id.sc_chip_albums)
                    radioChip = view.findViewById(R.id.chip_radio)
                    liveChip = view.findViewById(R.id.sc_chip_live)
                    onlineChip = view.findViewById(R.id.sc_chip_online)
                    onlineChip?.visibility = View.GONE
                    AppHolder.getInstance()
                    downloadChip = view.findViewById(R.id.sc_chip_download)
                }

                1 -> {
                    titleView = view.findViewById(R.id.pi_title)
                    artistView = view.findViewById(R.id.pi_artist)
                    artistView?.setTextColor(ThemeColors.grey700Color)
                    downloadButton = view.findViewById(R.id.pi_download)
                    onlineIcon = view.findViewById(R.id.online_icon)
                    publishedAtView = view.findViewById(R.id.publishedAt)
                    viewsView = view.findViewById(R.id.text_views)
                    lengthView = view.findViewById(R.id.length)
                    thumbnailView = view.findViewById(R.id.thumbnail)
                    moreButton = view.findViewById(R.id.more)
                    recommendationsButton = view.findViewById(R.id.pi_recommendations)
                    progressView = view.findViewById(R.id.custom_progressBar)
                    bookmarkView = view.findViewById(R.id.bookmarkInfo)
                    equalizerView = view.findViewById(R.id.pi_equalizer_view)
                    equalizerLayout = view.findViewById(R.id.pi_equalizer_view_layout)
                }

                // noFillView and placeholderView point at the same view.
                TYPE_AD -> {
                    noFillView = view.findViewById(R.id.nf_view)
                    subscribeButton = view.findViewById(R.id.nf_subscribe)
                    admobContainer = view.findViewById(R.id.am_view)
                    maxContainer = view.findViewById(R.id.mx_view)
                    placeholderView = view.findViewById(R.id.nf_view)
                    subscribeButton = view.findViewById(R.id.nf_subscribe)
                }

                // Both chips start hidden here; binding sets only their backgrounds and listeners.
                TYPE_CHIPS_1 -> {
                    youtubeChip = view.findViewById(R.id.sc_chip_youtube)
                    onlineChip = view.findViewById(R.id.sc_chip_online)
                    onlineChip?.visibility = View.GONE
                    youtubeChip?.visibility = View.GONE
                    AppHolder.getInstance()
                }

                TYPE_CHIPS_2, TYPE_CHIPS_3 -> {
                    clickLayout = view.findViewById(R.id.pi_click_layout)
                    clickLayout?.visibility = View.GONE
                }

                7 -> {
                    youtubeLayout = view.findViewById(R.id.pi_click_layout_youtube)
                    AppHolder.getInstance()
                    radioLayout = view.findViewById(R.id.pi_click_layout_radio)
                }

                8 -> {
                    soundCloudLayout = view.findViewById(R.id.pi_click_layout_sound_cloud)
                    soundCloudLayout?.visibility = View.GONE
                    radioLayout = view.findViewById(R.id.pi_click_layout_radio)
                }

                9 -> {
                    soundCloudLayout = view.findViewById(R.id.pi_click_layout_sound_cloud)
                    soundCloudLayout?.visibility = View.GONE
                    youtubeLayout = view.findViewById(R.id.pi_click_layout_youtube)
                    AppHolder.getInstance()
                }
            }
        }

        /**
         * Collapses or restores a row. VISIBLE sets wrap-content height (-2) and match-parent
         * width (-1), GONE sets both to 0 so the row leaves no gap, and INVISIBLE keeps the
         * current size. The params are assigned back so the new size takes effect.
         */
        fun applyVisibility(visibility: Int) {
            shown = (visibility == View.VISIBLE)
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            itemView.visibility = visibility
            if (shown) {
                params.height = -2
                params.width = -1
            } else {
                // a gone row takes no space in the list
                if (visibility == View.GONE) {
                    params.height = 0
                    params.width = 0
                }
            }
            itemView.layoutParams = params
        }
    }
}
