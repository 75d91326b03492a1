/*
 * Fetches recommendations for a track by scraping an HTML page, then splices a few unseen ones
 * into the adapter's list right after position. A track with an invalid path is looked up by an
 * "artist title" search; otherwise the related page for its path is fetched, paged by
 * adapter.pageIndex. Both branches walk the page with indexOf/substring, build Track objects, and
 * keep only those passing StringUtil.isValidTrack. The list is mutated on Dispatchers.Main, the
 * picks are stored through LibraryRepository off Main, and then both the adapter and the
 * fragment's adapter are refreshed.
 */
package app.tracklist

import android.widget.Toast
import com.cydaria.MainActivity
import app.youtube.Track
import app.storage.LibraryRepository
import app.download.AppConfig
import app.download.MediaUtils
import app.download.NetworkClient
import app.util.StringUtil
import freemusic.player.R
import java.net.URLEncoder
import java.io.UnsupportedEncodingException
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state; load is an extension on CoroutineScope, so callers need an instance in scope to
 * reach it.
 */
internal class RecommendationsLoader {

    suspend fun CoroutineScope.load(
        track: Track,
        adapter: TrackListAdapter,
        seen: HashSet<String>,
        position: Int
    ) {
        // Stays null when encoding, the fetch or the path lookup fails, which ends load after
        // pendingLoad is cleared.
        val recommended: ArrayList<Track>?
        if (track.hasInvalidPath()) {
            // Search by "artist title" and scrape the result page
            val query = track.artistName + " " + track.title
            val encoded: String? = try {
                URLEncoder.encode(query, "utf-8").replace(" ", "+")
            } catch (e: UnsupportedEncodingException) {
                null
            }
            if (encoded == null) {
                recommended = null
            } else {
                // The search page format gets 0 as its only argument, and the encoded query is
                // appended after it.
                val addr = String.format(
                    Locale.US,
                    AppConfig.SEARCH_PAGE_FORMAT,
                    *(arrayOf<Any>(0))
                )
                val url = addr + encoded
                val req = NetworkClient.buildRequest(url)
                val data = NetworkClient.executeForText(adapter.context, req)
                if (data == null) {
                    recommended = null
                } else {
                    recommended = ArrayList()
                    var start = 0
                    // A page with the no-results marker leaves the list empty, so nothing is
                    // picked later.
                    if (!data.contains(AppConfig.NO_RESULTS_MARKER)) {
                        while (true) {
                            val idx = data.indexOf(AppConfig.VIDEO_LINK_PREFIX, start)
                            if (idx == -1) break
                            // Moving start past each prefix advances the loop; it ends when no
                            // further prefix is found.
                            start = idx + AppConfig.VIDEO_LINK_PREFIX.length
                            val videoId = data.substring(start, data.indexOf("\"", start))
                            // The +8 skips the eight characters of a href=" so pos lands on the
                            // link target.
                            var pos = data.indexOf(
                                "a href=\"",
                                data.indexOf(AppConfig.hrefMarker(), start)
                            ) + 8
                            val channelUrl = data.substring(pos, data.indexOf("\"", pos))
                            // Only results whose link contains the watch URL prefix become
                            // entries.
                            if (channelUrl.contains(AppConfig.watchUrlPrefix())) {
                                pos = data.indexOf(AppConfig.CHANNEL_TAG_PREFIX, start)
                                pos = data.indexOf(">", pos) + 1
                                val genre = data.substring(pos, data.indexOf("<", pos))
                                pos = data.indexOf(AppConfig.hrefMarker(), start)
                                // The +7 skips the seven characters of title=".
                                pos = data.indexOf("title=\"", pos) + 7
                                val rawTitle = data.substring(pos, data.indexOf("\"", pos))
                                // Splits on the first " - " only: "A - B - C" gives artist "A" and
                                // title "B - C"; with no separator the whole text is the title and
                                // the artist is empty.
                                val sep = rawTitle.split(" - ", limit = 2).toTypedArray()
                                val artistName: String
                                val trackTitle: String
                                if (sep.size >= 2) {
                                    trackTitle = sep[1]
                                    artistName = sep[0]
                                } else {
                                    trackTitle = rawTitle
                                    artistName = ""
                                }
                                // The two list items that follow the meta marker
                                pos = data.indexOf(AppConfig.hrefMarker(), start)
                                pos = data.indexOf(AppConfig.META_LIST_PREFIX, pos)
                                pos += AppConfig.META_LIST_PREFIX.length
                                val primaryInfo = data.substring(pos, data.indexOf("</li>", pos))
                                // The +9 skips the closing and opening tags between the first and
                                // second list items.
                                var next = data.indexOf("</li><li>", pos) + 9
                                val secondaryInfo = data.substring(next, data.indexOf("</li>", next))
                                // The genre field gets the lowercased artist and description the
                                // lowercased title, while source gets the scraped channel text
                                // held by the local genre.
                                val entry = Track().apply {
                                    this.primaryInfo = primaryInfo
                                    this.secondaryInfo = secondaryInfo
                                    path = videoId
                                    dateAdded = System.currentTimeMillis()
                                    path = videoId
                                    this.artistName = MediaUtils.normalizeUri(artistName)
                                    this.genre = this.artistName.lowercase(Locale.ROOT)
                                    this.title = MediaUtils.normalizeUri(trackTitle)
                                    description = this.title.lowercase(Locale.ROOT)
                                    thumbnailUrl =
                                        "https://i.ytimg.com/vi/$videoId/default.jpg"
                                    checksum = "https://i.ytimg.com/vi/$videoId/default.jpg"
                                    source = genre
                                }
                                // Only entries that pass StringUtil.isValidTrack are kept.
                                if (StringUtil.isValidTrack(entry)) {
                                    recommended.add(entry)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Scrape the paged list built from the track's path
            val chId = track.path
            if (chId == null) {
                recommended = null
            } else {
                // The prefix plus path forms the format string, and pageIndex fills its
                // placeholder.
                val baseUrl = AppConfig.RELATED_PAGE_PREFIX + chId
                val locale = Locale.US
                val pageParam = adapter.pageIndex
                val url = String.format(locale, baseUrl, *(arrayOf<Any>(pageParam)))
                val req = NetworkClient.buildRequest(url)
                val data = NetworkClient.executeForText(adapter.context, req)
                if (data == null) {
                    recommended = null
                } else {
                    recommended = ArrayList()
                    var idx = 0
                    while (true) {
                        idx = data.indexOf(AppConfig.ITEM_MARKER, idx)
                        if (idx == -1) break
                        // Stepping past the marker keeps the next indexOf from finding the same
                        // item again.
                        idx++
                        var pos = data.indexOf(">", idx) + 2
                        val rawName = data.substring(pos, data.indexOf("<", pos))
                        val titleName = rawName.trim { it <= ' ' }
                        pos = data.indexOf(AppConfig.watchUrlPrefix(), pos) + AppConfig.watchUrlPrefix().length
                        // The video id is taken as exactly the 11 characters after the watch
                        // prefix.
                        val vidId = data.substring(pos, pos + 11)
                        // The channel tag is searched from the item start, not from the position
                        // after the video id.
                        pos = data.indexOf(AppConfig.CHANNEL_TAG_PREFIX, idx)
                        pos = data.indexOf(">", pos) + 1
                        val genre = data.substring(pos, data.indexOf("<", pos))
                        // Items with blank channel text are dropped.
                        if (!MediaUtils.isBlank(genre)) {
                            val sep = titleName.split(" - ", limit = 2).toTypedArray()
                            val artistName: String
                            val title: String
                            if (sep.size >= 2) {
                                title = sep[1]
                                artistName = sep[0]
                            } else {
                                title = titleName
                                artistName = ""
                            }
                            val entry = Track().apply {
                                path = vidId
                                dateAdded = System.currentTimeMillis()
                                path = vidId
                                this.artistName = MediaUtils.normalizeUri(artistName)
                                this.genre = this.artistName.lowercase(Locale.ROOT)
                                this.title = MediaUtils.normalizeUri(title)
                                description = this.title.lowercase(Locale.ROOT)
                                thumbnailUrl =
                                    "https://i.ytimg.com/vi/$vidId/default.jpg"
                                checksum = "https://i.ytimg.com/vi/$vidId/default.jpg"
                                source = genre
                            }
                            if (StringUtil.isValidTrack(entry)) {
                                recommended.add(entry)
                            }
                        }
                    }
                }
            }
        }
        // Cleared before the early returns, so a failed or empty fetch still lets the adapter
        // start another load.
        adapter.pendingLoad = false
        if (recommended == null) {
            return
        }
        val picks = ArrayList<Track>()
        var picked = 0
        for (candidate in recommended) {
            // With an invalid path at most 2 picks are taken (the check breaks once picked reaches
            // 2), otherwise at most 3.
            if (picked > (if (track.hasInvalidPath()) 1 else 2)) break
            // Candidates whose path is already in seen are skipped.
            if (!seen.contains(candidate.path)) {
                picks.add(candidate)
                picked++
            }
        }
        if (picks.size <= 0) {
            return
        }
        withContext(Dispatchers.Main) {
            // Inserting at position + 1 keeps the source track in place and puts the picks
            // directly below it.
            adapter.tracks!!.addAll(position + 1, picks.toList())
            var k = position + 1
            val size = adapter.tracks!!.size
            // Every entry after the insertion point must be non-null
            while (k < size) {
                // A null entry makes the !! throw inside withContext, so load ends before storing
                // or refreshing.
                adapter.tracks!![k]!!
                k++
            }
        }
        // Persistence runs on the caller's dispatcher, between the two Main blocks.
        val inserted = LibraryRepository.storeResults(picks.toMutableList())
        picks.clear()
        picks.addAll(inserted)
        withContext(Dispatchers.Main) {
            // Passing the adapter its own list refreshes the display after the insertion.
            adapter.setTracks(adapter.tracks)
            val activity = adapter.context as MainActivity
            val tracks = adapter.tracks
            val fragment = activity.trackListFragment
            // The fragment's adapter, when present, gets a new mutable copy of the same tracks.
            if (fragment != null && fragment.trackListAdapter != null) {
                activity.trackListFragment!!.trackListAdapter?.setTracks(tracks?.toMutableList())
            }
            // A short toast confirms the recommendations were added.
            Toast.makeText(adapter.context, R.string.recommendations_added, Toast.LENGTH_SHORT)
                .show()
        }
    }
}
