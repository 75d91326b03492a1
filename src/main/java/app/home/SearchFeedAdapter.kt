/*
 * Adapter for a RecyclerView that pages track lists in from several sources and shows them as one
 * flat list of rows. Header and chip rows, track rows, optional ad rows and a closing footer row
 * are kept in feedItems, and each row's type picks its layout and how it is bound. The constructor
 * starts loaders by list type, query and source id, or hands the work to an outside FeedLoader.
 * fetchPage turns the query and the stored continuationToken into the next page, then saves the
 * new token and source type. setItems rebuilds the rows from items, and getDataPosition maps an
 * adapter position back to an index in items. Ad rows draw AdMob and MAX native ads from shared
 * pools and keep each ad pinned to its data position.
 */
package app.home

import android.app.Activity
import android.content.Context
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.cydaria.BaseApplication
import com.cydaria.components.options.Options
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import freemusic.player.R
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import app.youtube.PlaylistTrack
import app.ui.tabs.TabClickListener
import ads.MediaHierarchyListener
import ads.VideoCallbacks
import billing.PremiumState
import app.ui3.DelegatingCallback
import coroutines.WorkDispatchers
import dao.DaoCallable
import dao.PlaylistDaoImpl
import db.DatabaseHolder
import feed.ActionClickListener
import feed.FeedRow
import feed.TrackActionListener
import format.CountFormatter
import helpers.TextHelper
import http.HttpRequest
import http.HttpRequestBuilder
import model.AdPlaceholder
import player.PlayerHolder
import sql.BoundQuery
import strings.Splitter
import util.AdPolicy
import app.util2.ThreadPools
import app.util2.NetworkClient
import util.RemoteConstants
import util.TrackSources

class SearchFeedAdapter(
    context: FragmentActivity,
    @Volatile var query: String?,
    val listType: Int,
    progressBar: ProgressBar,
    emptyView: View,
    sourceId: Long,
    var pageIndex: Int,
    @Volatile var sourceType: Int,
    val sourceUrl: String?,
    val compact: Boolean,
    val category: Int,
    val callbacks: FeedCallbacks,
    requestId: Long,
    loader: FeedLoader?,
    lifecycleScope: LifecycleCoroutineScopeImpl
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DraggableItemAdapter<RecyclerView.ViewHolder> {

    /**
     * The FragmentActivity is kept as a plain Context. isActivityUsable checks it before image and
     * ad loads, so no work is started for a finishing or destroyed activity.
     */
    val context: Context = context
    /**
     * Every coroutine object launched from init and from onMoveItem is given this scope, which
     * ties them to the owner's lifecycle.
     */
    val lifecycleScope: LifecycleCoroutineScope = lifecycleScope

    /**
     * The raw track list. It is null until data arrives, and getItem and getItemsSize treat null
     * as empty. Track and ad rows reach into it through getDataPosition, so it must stay in step
     * with feedItems.
     */
    @JvmField
    var items: MutableList<PlaylistTrack>? = null
    /**
     * Every row the RecyclerView shows, in display order. getItemCount, getItemId and
     * getItemViewType all read it, so setItems has to rebuild it whenever items is replaced.
     */
    var feedItems: ArrayList<FeedRow>? = null
    /**
     * Paging state for fetchPage. Null means the next call fetches a first page. The plain value
     * "end", or a JSON token whose "h" field is "end", means no pages are left. Only the last step
     * of fetchPage writes it.
     */
    @Volatile var continuationToken: String? = null
    var isLoading = false
    /**
     * Posts UI work onto the main thread from code that may run elsewhere, such as the
     * constructor's start-up runnable, the footer change and the delayed ad-holder runnables.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val adsAllowed = true

    /**
     * Pool of AdMob native ads that ad rows draw from. New requests are sent while it holds fewer
     * than three ads.
     */
    val nativeAds = ArrayList<NativeAd>()
    /**
     * Its size gates MAX requests: a new request is considered only while it holds fewer than
     * three views.
     */
    val maxAdViewsCache = ArrayList<MaxNativeAdView>()
    /**
     * Pool of MAX native ad views that ad rows draw from. It is combined with nativeAds when both
     * pools have entries.
     */
    val maxAdViews = ArrayList<MaxNativeAdView>()
    /**
     * Data position → the NativeAd or MaxNativeAdView shown there, so that rebinding the same ad
     * row shows the same ad. Values are of mixed types and are told apart with is-checks when
     * read.
     */
    val adViewCache = HashMap<Int, Any>()
    /**
     * Round-robin counter. It is taken modulo the pool size and advanced once for each ad row
     * bound without a cached ad.
     */
    var adRotationIndex = 0
    /**
     * Time in milliseconds of the last AdMob request. Requests are spaced at least 2000 ms apart.
     */
    var lastAdRequestTime = 0L
    /**
     * Time in milliseconds of the last MAX attempt. It is spaced the same way as AdMob requests,
     * but is stamped only when a live activity exists.
     */
    var lastMaxAdRequestTime = 0L
    /**
     * Created once, on the first MAX attempt that finds a live activity. It stays null if creation
     * throws, so a later bind tries again.
     */
    var maxAdLoader: MaxNativeAdLoader? = null

    /**
     * A value above zero marks an artist page when init picks a loader. It is also the key for
     * loadAlbumSuspend.
     */
    @Volatile var sourceId: Long = sourceId
    /**
     * Decides whether the footer row (type 2) is shown when it is bound.
     */
    @JvmField
    var footerVisible = false

    init {
        // The footer starts visible only for list types 5, 1 and 17. For any other type it stays
        // hidden until setFooterVisible(true) is called.
        footerVisible = listType == 5 || listType == 1 || listType == 17
        // Stable ids come from FeedRow.id. setItems numbers rows 0, 1, 2… in order, so the same
        // position gets the same id after each rebuild.
        setHasStableIds(true)

        var dccAdaptation = false
        if (sourceUrl != null && (
                sourceUrl == RemoteConstants.primarySourceUrl.value ||
                sourceUrl == RemoteConstants.secondarySourceUrl.value ||
                sourceUrl == RemoteConstants.tertiarySourceUrl.value
            )) {
            dccAdaptation = true
        }

        // The artist-page flag is boxed so the same flag object is passed to each loader launched
        // below.
        val artistPage = Ref.BooleanRef()
        artistPage.element = this.sourceId > 0

        // With an outside loader, only it supplies data, through LoaderCallback, and none of the
        // list-type loaders below are started.
        if (loader != null) {
            loader.load(this.query, requestId, LoaderCallback(this))
        } else {
            // The checks for type 4, type 17 and the query marker are separate ifs, not part of
            // the chain. More than one loader can therefore start: a type 4 list that is not an
            // artist page also runs SyncTrackIds through the last branch below.
            if (listType == 4) {
                com.bumptech.glide.d_2.A(lifecycleScope, ThreadPools.background, LoadHomeDataCoroutine(this, null, artistPage), 2)
            }

            if (listType == 17) {
                com.bumptech.glide.d_2.A(lifecycleScope, ThreadPools.background, HomeLoadCoroutine(this, null, artistPage), 2)
            }

            // This marker test runs for every list type, separately from the chain that follows,
            // and it expects query to be non-null.
            if (query!!.contains("f93fad")) {
                com.bumptech.glide.d_2.A(lifecycleScope, ThreadPools.background, ArtistTracksCoroutine(this, null, artistPage), 2)
            }

            // Only one branch of this chain runs. List types 12–16 are matched first, then the
            // artist-page flag, then the search-style types.
            if (listType == 12) {
                com.bumptech.glide.d_2.A(lifecycleScope, WorkDispatchers.worker, PlaylistLoader(this, null), 2)
            } else if (listType == 13) {
                com.bumptech.glide.d_2.A(lifecycleScope, WorkDispatchers.worker, ChannelLoader(this, null), 2)
            } else if (listType == 14) {
                com.bumptech.glide.d_2.A(lifecycleScope, WorkDispatchers.worker, GenreTracksLoader(
                    this,
                    null
                ), 2)
            } else if (listType == 15) {
                com.bumptech.glide.d_2.A(lifecycleScope, WorkDispatchers.worker, AllTracksLoader(this, null), 2)
            } else if (listType == 16) {
                com.bumptech.glide.d_2.A(lifecycleScope, WorkDispatchers.worker, TagTrackLoader(
                    this, progressBar, emptyView,
                    null
                ), 2)
            } else if (artistPage.element && listType != 5) {
                if (listType == 6 ||
                    listType == 7 ||
                    listType == 8
                ) {
                    com.bumptech.glide.d_2.A(lifecycleScope, WorkDispatchers.worker, StaleCheckCoroutine(this, null), 2)
                } else {
                    com.bumptech.glide.d_2.A(lifecycleScope, WorkDispatchers.worker, CacheExpiryCheck(this, null), 2)
                }
            } else if (listType == 1 ||
                listType == 5 ||
                listType == 4 && !artistPage.element
            ) {
                val q = this.query
                // Nothing to load without a query (type 1) or a source url (type 2)
                val missingQuery = sourceType == 1 && q.isNullOrBlank()
                val missingUrl = sourceType == 2 && sourceUrl.isNullOrBlank()
                if (!missingQuery && !missingUrl) {
                    // The runnable built from emptyView and progressBar is queued on the main
                    // thread, and SyncTrackIds is then started on the background pool with the
                    // same two views.
                    mainHandler.post(com.applovin.impl.sdk.e0_2(emptyView, 21, progressBar))
                    com.bumptech.glide.d_2.A(lifecycleScope, ThreadPools.background, SyncTrackIds(this, progressBar, emptyView, null), 2)
                }
            }
        }
    }

    fun localizeQuery() {
        // Replaces query in place with the result of the same v_2.g call that fetchPage applies to
        // each request, keyed by the current sourceType.
        query = androidx.work.v_2.g(sourceType, query, false)
    }

    suspend fun loadAlbumSuspend() {
        // Asks the track DAO to load the album for sourceId. The result of the call is not kept
        // here.
        DatabaseHolder.instance.trackDao().loadAlbum(sourceId)
    }

    /**
     * Runs only when query starts with "pl", ignoring case. It then replaces query with the
     * channel_id selected for the playlist whose description equals the old query. If the call
     * returns null, query becomes null.
     */
    suspend fun resolvePlaylistId() {
        val q = query ?: return
        if (q.lowercase(Locale.getDefault()).startsWith("pl")) {
            val dao = DatabaseHolder.instance.playlistDao() as PlaylistDaoImpl
            val statement = BoundQuery.acquire(1, "select channel_id from playlist where description = ?")
            statement.bindString(1, q)
            val signal = CancellationSignal()
            val callable = DaoCallable(dao, statement, 11)
            query = com.bumptech.glide.c_2.n(dao.database, signal, callable) as String?
        }
    }

    /**
     * Bounds-checked lookup. It returns null for a null list or an index outside 0 until size,
     * such as -1 or size itself.
     */
    fun getItem(i: Int): PlaylistTrack? {
        if (items != null && i < items!!.size && i >= 0) {
            return items!![i]
        }
        return null
    }

    fun getItemsSize(): Int = if (items != null) items!!.size else 0

    /**
     * Either end form counts. "end" returns true, {"h":"end"} returns true, and null or any other
     * token returns false.
     */
    fun hasReachedEnd(): Boolean {
        if (continuationToken == "end") return true
        val token = continuationToken ?: return false
        return token.contains("\"h\":\"end\"")
    }

    /**
     * Counts rows, not tracks: header, ad and footer rows are included.
     */
    override fun getItemCount(): Int {
        return if (feedItems != null) feedItems!!.size else 0
    }

    /**
     * RecyclerView only asks for positions below getItemCount, so feedItems is non-null whenever
     * this runs.
     */
    override fun getItemId(i: Int): Long = feedItems!![i].id

    override fun getItemViewType(i: Int): Int = feedItems!![i].type

    /**
     * Counts the non-track rows in front of position i and subtracts them. Example: rows [header
     * 0, chip 8, track, track, footer] give position 3 → 3 − 2 = data index 1. An ad row's own
     * result is the index of the track that follows it. The cost grows linearly with i.
     */
    fun getDataPosition(i: Int): Int {
        var staticCount = 0
        for (index in 0 until i) {
            if (feedItems!![index].type != 1) {
                staticCount++
            }
        }
        return i - staticCount
    }

    /**
     * Fetches one page, blocking until done. It snapshots the paging state, drops blocked queries,
     * then takes one of four paths: end reached, first page, type-17 url continuation, or generic
     * continuation. It tries a fallback for empty type-12 results and then commits the new token,
     * source type and pageIndex. It returns the page, an empty list, or null.
     */
    fun fetchPage(): ArrayList<PlaylistTrack>? {
        val ctx = context
        // The volatile fields are read once here, so the whole call works from one set of values
        // even if another thread changes them during the network calls.
        val formattedQuery = androidx.work.v_2.g(sourceType, query, false)
        val reachedEnd = hasReachedEnd()
        val token = continuationToken
        val type = sourceType
        val currentListType = listType
        val url = sourceUrl
        var itemList: ArrayList<PlaylistTrack>? = ArrayList()

        // Blocking compares a lowercased copy with all spaces removed. "Foo Bar" becomes "foobar",
        // so terms in blockedTerms only match when written the same way.
        val cleaned = formattedQuery?.lowercase(Locale.ROOT)?.let {
            Pattern.compile(" ").matcher(it).replaceAll("")
        }

        // Every blocked term is checked
        val blockedIterator = FeedFetcher.blockedTerms.iterator()
        var blocked = false
        while (blockedIterator.hasNext()) {
            val term = blockedIterator.next()
            if (cleaned != null && cleaned.contains(term)) {
                blocked = true
                break
            }
        }

        // A blocked query skips every fetch, keeps the type and ends with a null token. The next
        // call therefore starts again from a first page.
        var nextToken: String? = null
        var nextType = type
        if (!blocked) {
            var continuationPage: FeedPage? = null
            var loadFromUrl = false
            try {
                // Branch order matters: an end token wins over everything, and a token without a
                // continuation triggers a first-page fetch. Only after those does list type 17
                // take its url path, and any other token goes through fetchContinuation, which may
                // switch the source type.
                if (reachedEnd) {
                    itemList = ArrayList()
                } else if (!FeedFetcher.hasContinuation(token)) {
                    // Type 10 pages are fetched by type alone. The query and url are not passed.
                    val page = if (type == 10) {
                        FeedFetcher.fetchByType(type)
                    } else {
                        FeedFetcher.search(ctx, formattedQuery, url, type)
                    }
                    itemList = page.items
                    nextToken = page.nextToken
                } else if (currentListType == 17) {
                    // A list-17 token is turned into a url here and fetched after the try. A null
                    // or "end" token yields a null result instead.
                    if (token != "end" && token != null) {
                        nextToken = TextHelper.tokenToUrl(token)
                        loadFromUrl = true
                    } else {
                        itemList = null
                    }
                } else if (token != null) {
                    val page = FeedFetcher.fetchContinuation(ctx, type, token)
                    itemList = page.items
                    nextType = page.sourceType
                    continuationPage = page
                }
            } catch (e: Exception) {
                nextToken = null
                nextType = type
                continuationPage = null
                loadFromUrl = false
            }

            // The next token is taken from the continuation page only when that fetch finished
            // without throwing.
            if (continuationPage != null) {
                nextToken = continuationPage.nextToken
            }

            // When v_2.u(response) is false, the parsed list becomes the page. The url is kept as
            // the token only if the list has rows, and otherwise becomes "end", which ends paging.
            // When it is true, the page is null and the same url is kept to try again.
            if (loadFromUrl) {
                try {
                    val builder = HttpRequestBuilder()
                    builder.url(nextToken)
                    val response = NetworkClient.fetch(ctx, HttpRequest(builder))
                    var endMarker: String? = "end"
                    if (!androidx.work.v_2.u(response)) {
                        val parsed = androidx.work.v_2.D(response)
                        if (parsed.size != 0) {
                            endMarker = nextToken
                        }
                        itemList = parsed
                    } else {
                        endMarker = nextToken
                        itemList = null
                    }
                    nextToken = endMarker
                } catch (e: Exception) {
                }
            }
        }

        // Fallback for an empty, non-null type-12 page. It builds a token of the same {"h": url}
        // shape that hasReachedEnd inspects, with the client id put into the Jamendo search url.
        // It then fetches it as type 9, and that page's token and source type replace the current
        // ones. Failures are ignored and the empty page stands.
        try {
            if (itemList != null && itemList.size == 0 && type == 12) {
                val searchUrl = RemoteConstants.jamendoSearchUrl.value + formattedQuery
                // A missing client id is stored as an empty string first, so the non-null read
                // below cannot throw.
                if (Options.jamendoClientId == null) {
                    Options.jamendoClientId = ""
                }
                val placeholder = RemoteConstants.clientIdPlaceholder.value
                val jamendoClientId = Options.jamendoClientId!!
                val requestUrl = searchUrl.replace(placeholder, jamendoClientId)
                val map = HashMap<String, String>()
                map["h"] = requestUrl
                nextToken = JSONObject(map.toMap()).toString()
                val page = FeedFetcher.fetchContinuation(ctx, 9, nextToken)
                itemList = page.items
                nextToken = page.nextToken
                nextType = page.sourceType
            }
        } catch (e: Exception) {
        }

        // prepare is only called for pages with at least one track. Null and empty pages skip it.
        if (itemList != null && itemList.size > 0) {
            TrackSources.prepare(itemList)
        }

        // State is committed only here, after every fetch. pageIndex goes up on each call,
        // including blocked, empty and failed ones.
        continuationToken = nextToken
        sourceType = nextType
        pageIndex++
        return itemList
    }

    /**
     * A runnable is posted only when the footer goes from shown to hidden. Showing it again posts
     * nothing, and the footer row takes the new value on its next bind.
     */
    fun setFooterVisible(visible: Boolean) {
        val old = footerVisible
        footerVisible = visible
        if (old != visible && !visible) {
            mainHandler.post(androidx.activity.d_2(this, 27))
        }
    }

    /**
     * Rebuilds all rows from scratch. A header row (type 4 for category 17, otherwise 0) comes
     * first unless sourceType is 10, then extra rows chosen by sourceType, then one type-1 row per
     * track with ad-slot checks before track 3 and before each multiple of 14. A footer row always
     * ends the list. Example: sourceType 0, query "abc", listType 1, three tracks, category 5
     * gives types [0, 8, 1, 1, 1, 2] with ids 0–5.
     */
    fun setItems(newItems: MutableList<PlaylistTrack>?) {
        items = newItems
        feedItems = ArrayList()
        var ids = 0L
        if (sourceType != 10) {
            if (category == 17) {
                feedItems?.add(FeedRow(4, ids, null))
                ids++
            } else {
                feedItems?.add(FeedRow(0, ids, null))
                ids++
            }
        }
        if (sourceType == 6 && category == 17) {
            feedItems?.add(FeedRow(5, ids, null))
            ids++
        }
        if (sourceType == 2 && category == 17) {
            feedItems?.add(FeedRow(6, ids, null))
            ids++
        }
        if (sourceType == 0 && query != null && !query!!.contains(" albums") && listType != 16) {
            feedItems?.add(FeedRow(8, ids, null))
            ids++
        }
        if (sourceType == 5) {
            feedItems?.add(FeedRow(7, ids, null))
            ids++
        }
        if (sourceType == 8) {
            feedItems?.add(FeedRow(9, ids, null))
            ids++
        }

        if (items != null) {
            for (i in 0 until items!!.size) {
                if (i > 0 && (i == 3 || i % 14 == 0)) {
                    val isPro = PremiumState.isPremium
                    if (!(AdPolicy.adsSuppressed && !isPro) && !isPro && !adsAllowed && listType != 7) {
                        feedItems?.add(FeedRow(3, ids, AdPlaceholder()))
                        ids++
                    }
                }
                val item = items!![i]
                feedItems?.add(FeedRow(1, ids, item))
                ids++
            }
        }
        feedItems?.add(FeedRow(2, ids, null))

        // A full refresh is used because every row and id may have changed.
        notifyDataSetChanged()
    }

    /**
     * Every holder comes from onCreateViewHolder, which only builds TrackItemViewHolder, so this
     * cast holds for each view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val vh = holder as TrackItemViewHolder
        when (holder.itemViewType) {
            0 -> {
                // && binds tighter than ||. The header is hidden when the list type is not 5, 1 or
                // 2, or when compact is set, or when category is 10.
                if (listType != 5 && listType != 1 && listType != 2 || compact || category == 10) {
                    vh.setRootVisibility(View.GONE)
                    return
                }
                // Only types 5 and 1 keep the extra chip, so a type 2 header hides it.
                if (listType != 5 && listType != 1) {
                    vh.extraChip?.visibility = View.GONE
                }

                // Only the first marker found in this order highlights its chip. A query with none
                // of them highlights the default chip.
                if (query != null) {
                    if (query!!.contains("f9fd3f")) {
                        vh.playlistsChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                        vh.playlistsChip!!.setText(R.string.playlists_no_download)
                    } else if (query!!.contains(" albums")) {
                        vh.albumsChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                        vh.albumsChip!!.setText(R.string.albums_no_download)
                    } else if (query!!.contains("f93fad")) {
                        vh.radioChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                        vh.radioChip!!.setText(R.string.radio_no_download)
                    } else if (query!!.contains("f93ffd")) {
                        vh.liveChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                        vh.liveChip!!.setText(R.string.live_no_download)
                    } else if (query!!.contains("soundcloud://")) {
                        vh.soundcloudChip!!.setBackgroundResource(R.drawable.shape_online_chip_drawable_focused)
                        vh.soundcloudChip!!.setText(R.string.online_no_download)
                    } else if (query!!.contains("jamendo_path://") ||
                        query!!.contains("hearthis_path://") ||
                        query!!.startsWith("POD_")
                    ) {
                        vh.otherSourcesChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                        vh.otherSourcesChip!!.setText(R.string.download_not_youtube)
                    } else {
                        vh.youtubeChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                        vh.youtubeChip!!.setText(R.string.youtube_no_download)
                    }
                }
                // Each chip gets a listener with its own action code, 12 to 18, and
                // ItemClickListener reads that code. The listeners are set again on every bind,
                // even for chips that are not highlighted.
                vh.youtubeChip!!.setOnClickListener(ItemClickListener(this, 12))
                vh.playlistsChip!!.setOnClickListener(ItemClickListener(this, 13))
                vh.albumsChip!!.setOnClickListener(ItemClickListener(this, 14))
                vh.liveChip!!.setOnClickListener(ItemClickListener(this, 15))
                vh.radioChip!!.setOnClickListener(ItemClickListener(this, 16))
                vh.soundcloudChip!!.setOnClickListener(ItemClickListener(this, 17))
                vh.otherSourcesChip!!.setOnClickListener(ItemClickListener(this, 18))
            }

            1 -> {
                // The data index skips the header and ad rows in front of this row, so it selects
                // the matching track in items.
                val dp = getDataPosition(i)
                val item: PlaylistTrack? = items!![dp]
                if (item == null) return
                vh.titleView?.text = item.title
                vh.artistView?.text = item.artist

                // A real sort key ("" and "-1" do not count) replaces the source icon. Without
                // one, the position view is made INVISIBLE so it keeps its space, and the icon
                // shows only for remote urls.
                if (item.sortKey != null && item.sortKey != "" && item.sortKey != "-1") {
                    vh.positionView?.text = item.sortKey
                    vh.positionView?.visibility = View.VISIBLE
                    vh.sourceIcon?.visibility = View.GONE
                } else {
                    vh.positionView!!.visibility = View.INVISIBLE
                    if (TrackSources.isRemote(item.url)) {
                        vh.sourceIcon?.visibility = View.VISIBLE
                    } else {
                        vh.sourceIcon?.visibility = View.GONE
                    }
                }

                if (!TextUtils.isEmpty(item.album)) {
                    // With an album, the album and the duration share one line, joined by the
                    // character from code point 8226, and the separate duration view is hidden.
                    // Without one, the duration view falls back to formattedTime when duration is
                    // empty.
                    vh.albumView!!.text = item.album + " " + String(Character.toChars(8226)) + " " + item.duration
                    vh.durationView!!.visibility = View.GONE
                } else {
                    vh.durationView!!.text = if (TextUtils.isEmpty(item.duration)) item.formattedTime else item.duration
                }

                // Local files never show a duration, whichever branch above set it.
                if (item.isLocalPath()) {
                    vh.durationView!!.visibility = View.GONE
                }

                // For active items, licenseInfo is split on ";". With three or more fields, the
                // third becomes the licence text: "a;b;CC-BY" shows "License: CC-BY View artist
                // page" under the artist. With fewer fields, the raw licenseInfo is shown.
                if (item.isActive()) {
                    vh.durationView!!.visibility = View.VISIBLE
                    var second: String? = null
                    var pageTitle = item.licenseInfo
                    if (pageTitle != null) {
                        val split = Splitter.split(";", pageTitle)
                        val splitArray = split.toTypedArray()
                        if (splitArray.size > 1) second = splitArray[1]
                        if (splitArray.size > 2) {
                            val licence = splitArray[2]
                            pageTitle = "License: $licence View artist page"
                        }
                    }
                    vh.durationView!!.visibility = View.INVISIBLE
                    vh.infoButton!!.visibility = View.VISIBLE
                    vh.artistView?.text = item.artist + "\n" + pageTitle
                    // Three download states: saved shows the done icon, downloading shows the
                    // progress bar at item.progress, and anything else shows the download icon.
                    // The listener gets both the adapter position and the data position.
                    if (item.isSaved()) {
                        vh.downloadProgress!!.visibility = View.GONE
                        vh.downloadButton!!.visibility = View.VISIBLE
                        vh.downloadButton!!.setImageResource(R.drawable.baseline_done_white_36)
                    } else if (item.isDownloading()) {
                        vh.downloadProgress!!.visibility = View.VISIBLE
                        vh.downloadButton!!.visibility = View.GONE
                        vh.downloadProgress!!.setProgress(item.progress)
                    } else {
                        vh.downloadProgress!!.visibility = View.GONE
                        vh.downloadButton!!.visibility = View.VISIBLE
                        vh.downloadButton!!.setImageResource(R.drawable.baseline_get_app_white_36)
                    }
                    vh.downloadButton!!.setOnClickListener(TrackItemClickListener(this, i, dp))
                }

                var image: String? = TextHelper.artworkUrl(item.subtitle, item.id)
                // List type 16 and source type 7 always show the fixed art1 image. Other rows load
                // the artwork, or the empty drawable when the url is blank, and only while the
                // activity is still usable.
                if (listType != 16 && sourceType != 7) {
                    if (TextHelper.isBlankUrl(image)) {
                        if (isActivityUsable(context)) {
                            val image1 = com.bumptech.glide.b_2.e(context).l(R.drawable.empty).e().b()
                            image1.G(vh.artworkView!!)
                        }
                    } else {
                        if (isActivityUsable(context)) {
                            val image1 = com.bumptech.glide.b_2.e(context).m(image).e().b()
                            image1.G(vh.artworkView!!)
                        }
                    }
                } else {
                    val image1 = com.bumptech.glide.b_2.e(context).l(R.drawable.art1).e().b()
                    image1.G(vh.artworkView!!)
                }

                // Type 7 lists get a remove button tied to the data position. Type 8 lists show a
                // count formatted from 0.
                if (listType == 7) {
                    vh.removeButton!!.visibility = View.VISIBLE
                    vh.durationView!!.visibility = View.INVISIBLE
                    vh.removeButton!!.setOnClickListener(TabClickListener(dp, 2, this))
                } else if (listType == 8) {
                    vh.countView!!.text = CountFormatter.format(0) + " "
                    vh.countView!!.visibility = View.VISIBLE
                }

                vh.infoButton!!.setOnClickListener(TrackActionListener(this, dp, item, 2))

                // Holders are reused, so every path here sets both the overlay and the equalizer
                // explicitly. Otherwise a recycled row could keep a stale playing indicator. The
                // row counts as playing when the player is playing and the item url equals the
                // current track's videoId.
                val player = PlayerHolder.service
                if (player != null && player.isPlaying()) {
                    val currentUrl = PlayerHolder.service?.currentTrack?.videoId
                    if (item.url == currentUrl) {
                        vh.playingOverlay!!.visibility = View.VISIBLE
                        vh.equalizer!!.start()
                        vh.equalizer!!.visibility = View.VISIBLE
                        return
                    }
                    vh.equalizer!!.stop()
                    vh.equalizer!!.visibility = View.GONE
                    vh.playingOverlay!!.visibility = View.GONE
                    return
                }
                vh.equalizer!!.visibility = View.GONE
                vh.playingOverlay!!.visibility = View.GONE
            }

            // The footer row shows or hides according to footerVisible at the time it is bound.
            2 -> {
                val visibility = if (footerVisible) View.VISIBLE else View.GONE
                vh.setRootVisibility(visibility)
            }

            3 -> {
                val isPro = PremiumState.isPremium
                // Ad rows collapse for premium users and whenever ads are suppressed.
                if (AdPolicy.adsSuppressed && !isPro || isPro) {
                    vh.setRootVisibility(View.GONE)
                    return
                }
                // For an ad row this is the index of the track right after it. That track is used
                // only for the remote-playback check further down.
                val dp = getDataPosition(i)
                val item: PlaylistTrack? = items!![dp]
                var maxAd: MaxNativeAdView? = null
                var ad: NativeAd? = null

                // A position that already holds an ad reuses it, so scrolling back does not swap
                // ads.
                if (adViewCache.containsKey(dp)) {
                    val cached = adViewCache[dp]
                    if (cached is NativeAd) {
                        ad = cached
                    } else if (cached is MaxNativeAdView) {
                        maxAd = cached
                    }
                } else {
                    // With both pools filled, the first ad not yet pinned to any position wins,
                    // checking MAX views before AdMob ads. If all are pinned, one is reused in
                    // rotation. Example: 2 MAX views + 1 AdMob ad, all pinned, adRotationIndex 4 →
                    // combined[4 % 3], the second MAX view.
                    if (nativeAds.size > 0 && maxAdViews.size > 0) {
                        val combined = maxAdViews + nativeAds
                        var available: Any? = null
                        var found = false
                        for (a in combined) {
                            available = a
                            if (!adViewCache.containsValue(a)) {
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            available = combined[adRotationIndex % combined.size]
                        }
                        if (available is NativeAd) {
                            ad = available
                        } else if (available is MaxNativeAdView) {
                            maxAd = available
                        }
                    } else if (nativeAds.size > 0) {
                        ad = nativeAds[adRotationIndex % nativeAds.size]
                    } else if (maxAdViews.size > 0) {
                        maxAd = maxAdViews[adRotationIndex % maxAdViews.size]
                    }

                    // The counter moves on for every uncached ad row, even one that found no ad.
                    adRotationIndex++

                    if (nativeAds.size < 3) {
                        val pro = PremiumState.isPremium
                        // The timestamp is set before the activity check, so a request skipped for
                        // a dead activity still starts a new 2000 ms wait.
                        if (!(AdPolicy.adsSuppressed && !pro) && !pro && System.currentTimeMillis() - lastAdRequestTime > 2000) {
                            lastAdRequestTime = System.currentTimeMillis()
                            if (isActivityUsable(context)) {
                                // Video in these ads starts muted. Loaded ads reach
                                // DelegatingCallback, and load events reach FeedAdListener.
                                AdLoader.Builder(
                                    context,
                                    RemoteConstants.admobNativeUnitId.value
                                )
                                    .forNativeAd(DelegatingCallback(this, 10))
                                    .withNativeAdOptions(
                                        NativeAdOptions.Builder()
                                            .setVideoOptions(
                                                VideoOptions.Builder()
                                                    .setStartMuted(true)
                                                    .build()
                                            ).build()
                                    )
                                    .withAdListener(FeedAdListener(this, 0))
                                    .build()
                                    .loadAd(AdRequest.Builder().build())
                            }
                        }
                    }

                    if (maxAdViewsCache.size < 3) {
                        val pro = PremiumState.isPremium
                        // Unlike AdMob, the MAX timestamp is set only once a live current activity
                        // is found, so a missing activity does not delay the next attempt.
                        if (!(AdPolicy.adsSuppressed && !pro) && !pro && System.currentTimeMillis() - lastMaxAdRequestTime > 2000) {
                            val activity = BaseApplication.currentActivity
                            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                                lastMaxAdRequestTime = System.currentTimeMillis()
                                val adLayout = R.layout.mx_feed_ad_cell
                                MaxNativeAdView(
                                    MaxNativeAdViewBinder.Builder(adLayout)
                                        .setTitleTextViewId(R.id.mfc_title_text_view)
                                        .setBodyTextViewId(R.id.mfc_body_text_view)
                                        .setAdvertiserTextViewId(R.id.mfc_advertiser_textView)
                                        .setIconImageViewId(R.id.mfc_icon_image_view)
                                        .setMediaContentViewGroupId(R.id.mfc_media_view_container)
                                        .setOptionsContentViewGroupId(R.id.mfc_ad_options_view)
                                        .setCallToActionButtonId(R.id.mfc_action)
                                        .build(), activity
                                )
                                // The loader is made once and reused. If construction throws, the
                                // exception is dropped and the field stays null for a later try.
                                if (maxAdLoader == null) {
                                    try {
                                        maxAdLoader = MaxNativeAdLoader(
                                            RemoteConstants.maxNativeUnitId.value, activity
                                        )
                                        maxAdLoader!!.setNativeAdListener(FeedMaxAdListener(this))
                                    } catch (ignored: Exception) {}
                                }
                            }
                        }
                    }

                    // Only a position that received an ad is pinned. An empty slot is not cached,
                    // so it runs the whole selection again on its next bind.
                    if (ad != null) {
                        adViewCache[dp] = ad
                    } else if (maxAd != null) {
                        adViewCache[dp] = maxAd
                    }
                }

                // No ad is available: only the empty view's click action is set, and the row stays
                // as laid out.
                if (ad == null && maxAd == null) {
                    vh.emptyAdView?.setOnClickListener(ActionClickListener(6))
                    return
                }

                if (ad != null) {
                    val playerForAd = PlayerHolder.service
                    // While a remote track is playing and the following track is also remote, the
                    // ad is held back and the placeholder can be shown instead. The pinned ad
                    // stays cached for later binds.
                    if (playerForAd != null && playerForAd.isPlaying() &&
                        item != null && TrackSources.isRemote(item.url)
                    ) {
                        if (vh.showPlaceholder) {
                            vh.admobContainer?.visibility = View.GONE
                            vh.placeholderView?.visibility = View.VISIBLE
                        }
                        return
                    }

                    // A fresh NativeAdView is inflated on every bind. The delayed runnable acts on
                    // this holder 4 seconds later.
                    mainHandler.postDelayed(HolderVisibilityRunnable(vh, 0), 4000L)
                    val adView = LayoutInflater.from(context)
                        .inflate(R.layout.admob_feed_ad_cell, null) as NativeAdView

                    // All asset views are registered on the NativeAdView before setNativeAd, which
                    // the Google Mobile Ads SDK needs to link them to the ad.
                    adView.mediaView = adView.findViewById(R.id.ad_media)
                    adView.mediaView?.setOnHierarchyChangeListener(MediaHierarchyListener())

                    adView.headlineView = adView.findViewById(R.id.ad_headline)
                    adView.bodyView = adView.findViewById(R.id.ad_body)
                    adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
                    adView.iconView = adView.findViewById(R.id.ad_app_icon)
                    adView.starRatingView = adView.findViewById(R.id.ad_stars)
                    adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

                    (adView.headlineView as TextView).text = ad.headline

                    val vc = ad.mediaContent
                    if (vc != null) {
                        adView.mediaView?.setMediaContent(vc)
                    }

                    // Missing text assets are made INVISIBLE so they keep their layout space. A
                    // missing icon is GONE instead.
                    if (ad.body == null) {
                        adView.bodyView?.visibility = View.INVISIBLE
                    } else {
                        val bodyView = adView.bodyView
                        if (bodyView != null) {
                            bodyView.visibility = View.VISIBLE
                            (bodyView as TextView).text = ad.body
                        }
                    }

                    if (ad.callToAction == null) {
                        adView.callToActionView?.visibility = View.INVISIBLE
                    } else {
                        val callToActionView = adView.callToActionView
                        if (callToActionView != null) {
                            callToActionView.visibility = View.VISIBLE
                            (callToActionView as Button).text = ad.callToAction
                        }
                    }

                    if (ad.icon == null) {
                        adView.iconView?.visibility = View.GONE
                    } else {
                        (adView.iconView as ImageView)
                            .setImageDrawable(ad.icon?.drawable)
                        adView.iconView?.visibility = View.VISIBLE
                    }

                    if (ad.price == null) {
                        adView.priceView?.visibility = View.INVISIBLE
                    } else {
                        val priceView = adView.priceView
                        if (priceView != null) {
                            priceView.visibility = View.VISIBLE
                            (priceView as TextView).text = ad.price
                        }
                    }

                    if (ad.store == null) {
                        adView.storeView?.visibility = View.INVISIBLE
                    } else {
                        val storeView = adView.storeView
                        if (storeView != null) {
                            storeView.visibility = View.VISIBLE
                            (storeView as TextView).text = ad.store
                        }
                    }

                    if (ad.starRating == null) {
                        adView.starRatingView?.visibility = View.INVISIBLE
                    } else {
                        (adView.starRatingView as RatingBar).rating = ad.starRating?.toFloat() ?: 5f
                        adView.starRatingView?.visibility = View.VISIBLE
                    }

                    if (ad.advertiser == null) {
                        adView.advertiserView?.visibility = View.INVISIBLE
                    } else {
                        (adView.advertiserView as TextView).text = ad.advertiser
                        adView.advertiserView?.visibility = View.VISIBLE
                    }

                    adView.setNativeAd(ad)

                    val mediaContent = ad.mediaContent
                    val videoController = mediaContent?.videoController
                    if (videoController != null && videoController.hasVideoContent()) {
                        // Lifecycle callbacks are attached only to ads that really contain video.
                        videoController.setVideoLifecycleCallbacks(VideoCallbacks())
                    }

                    // The container is cleared first so a reused holder never holds two ad views.
                    // The MAX container and the placeholder are hidden so only the AdMob ad shows.
                    vh.admobContainer?.removeAllViews()
                    vh.admobContainer?.addView(adView)
                    vh.admobContainer?.visibility = View.VISIBLE
                    vh.maxContainer?.visibility = View.GONE
                    vh.placeholderView?.visibility = View.GONE
                    return
                }

                if (maxAd != null) {
                    val playerForAd = PlayerHolder.service
                    if (playerForAd != null && playerForAd.isPlaying() &&
                        item != null && TrackSources.isRemote(item.url)
                    ) {
                        // Same hold-back rule as the AdMob branch while a remote track plays.
                        if (vh.showPlaceholder) {
                            vh.maxContainer?.visibility = View.GONE
                            vh.placeholderView?.visibility = View.VISIBLE
                        }
                        return
                    }

                    mainHandler.postDelayed(HolderVisibilityRunnable(vh, 1), 4000L)
                    vh.maxContainer?.removeAllViews()
                    // A view can only have one parent, so the shared MAX view is detached from the
                    // container of the row that showed it before. That removes all children of
                    // that old container.
                    if (maxAd.parent != null) {
                        val parent = maxAd.parent as RelativeLayout
                        parent.removeAllViews()
                    }
                    vh.maxContainer?.addView(maxAd)
                    vh.maxContainer?.visibility = View.VISIBLE
                    vh.placeholderView?.visibility = View.GONE
                }
            }

            4 -> {
                // The type-4 header highlights its chip from sourceUrl, not from query, and wires
                // action codes 0 and 1.
                if (sourceUrl != null) {
                    if (sourceUrl.contains("soundcloud://")) {
                        vh.soundcloudChip!!.setBackgroundResource(R.drawable.shape_online_chip_drawable_focused)
                    } else {
                        vh.youtubeChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                    }
                }
                vh.youtubeChip!!.setOnClickListener(ItemClickListener(this, 0))
                vh.soundcloudChip!!.setOnClickListener(ItemClickListener(this, 1))
            }

            // Each button row below wires its buttons to its own ItemClickListener action codes.
            5 -> vh.searchButton!!.setOnClickListener(ItemClickListener(this, 2))
            6 -> vh.searchButton!!.setOnClickListener(ItemClickListener(this, 3))
            7 -> {
                vh.youtubeButton?.setOnClickListener(ItemClickListener(this, 6))
                vh.radioButton?.setOnClickListener(ItemClickListener(this, 7))
                vh.moreButton?.setOnClickListener(ItemClickListener(this, 8))
            }

            8 -> {
                vh.soundcloudButton?.setOnClickListener(ItemClickListener(this, 9))
                vh.radioButton?.setOnClickListener(ItemClickListener(this, 10))
                vh.moreButton?.setOnClickListener(ItemClickListener(this, 11))
            }

            9 -> {
                vh.youtubeButton!!.setOnClickListener(ItemClickListener(this, 4))
                vh.soundcloudButton!!.setOnClickListener(ItemClickListener(this, 5))
            }
        }
    }

    /**
     * Returns false for a null context or a finishing or destroyed Activity. Contexts that are not
     * an Activity always pass.
     */
    private fun isActivityUsable(ctx: Context?): Boolean {
        if (ctx == null) return false
        if (ctx is Activity) {
            return !ctx.isFinishing && !ctx.isDestroyed
        }
        return true
    }

    override fun onCheckCanDrop(i: Int, i1: Int): Boolean = true

    /**
     * This adapter never starts a drag, even though drops are always allowed.
     */
    override fun onCheckCanStartDrag(
        holder: RecyclerView.ViewHolder,
        position: Int,
        x: Int,
        y: Int
    ): Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = parent.context
        val layoutId = when (viewType) {
            0 -> R.layout.search_controls
            1 -> R.layout.playlist_item
            2 -> R.layout.progress_row
            4 -> R.layout.two_search_controls
            5 -> R.layout.search_on_youtube
            6 -> R.layout.search_on_soundcloud
            7 -> R.layout.search_on_youtube_radio
            8 -> R.layout.search_on_sound_cloud_radio
            9 -> R.layout.search_on_youtube_sound_cloud
            3 -> R.layout.ad_feed
            else -> R.layout.ad_feed
        }
        // View types 0–9 keep their number, and any other type falls back to the ad layout with
        // holder type 3, matching the layout chosen above.
        val resolvedViewType = when {
            viewType in 0..9 -> viewType
            else -> 3
        }
        val view = LayoutInflater.from(ctx).inflate(layoutId, parent, false)
        return TrackItemViewHolder(view, resolvedViewType)
    }

    override fun onGetItemDraggableRange(holder: RecyclerView.ViewHolder, i: Int): ItemDraggableRange? = null

    /**
     * Adapter positions are first turned into data positions. The target is clamped to the last
     * index, so with 5 tracks a target of 7 becomes 4. Only items is reordered, and feedItems
     * keeps its rows. Track rows read items by data position, so a rebind shows the new order.
     * MoveItemCoroutine then starts on the background pool.
     */
    override fun onMoveItem(from: Int, to: Int) {
        if (from == to) return
        val f = getDataPosition(from)
        var t = getDataPosition(to)
        if (t < 0) t = 0
        if (t >= items!!.size - 1) t = items!!.size - 1
        val item = items!!.removeAt(f)
        items!!.add(t, item)
        com.bumptech.glide.d_2.A(lifecycleScope, ThreadPools.background, MoveItemCoroutine(this, null), 2)
    }

    companion object {
        const val NONE = 0
    }
}
