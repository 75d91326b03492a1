/*
 * Fetches suggested tracks for one feed item by scraping HTML. A track with a local path is
 * searched by artist and title, and any other track by its url's related list. fetch picks the
 * scraper, clears the adapter's loading flag and keeps a few results whose urls are not in
 * seenIds. It then filters and sorts them through the library provider, inserts them after the
 * item's position and refreshes the feed on the main thread. Both scrapers walk the page with
 * indexOf over PrefKeys marker strings and build PlaylistTrack objects with HTML-decoded artist
 * and title.
 */
package app.home

import android.os.Build
import android.text.Html
import app.youtube.PlaylistTrack
import app.util2.PrefKeys
import app.util2.NetworkClient
import app.storage.LibraryRepository
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class YoutubeTrackFetcher(private val track: PlaylistTrack, private val viewModel: SearchFeedAdapter, private val seenIds:HashSet<String>, private val position: Int) {

    /**
     * Returns null when encoding or the fetch fails, and an empty list when the page holds the
     * no-results marker. Otherwise it returns one track for each video id whose item link passes
     * the video-link check.
     */
    private fun searchByArtistTitle(track: PlaylistTrack) :ArrayList<PlaylistTrack>? {
        val search = try {
            URLEncoder.encode(track.artist+" "+track.title, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            null
        } ?: return null
        search.replace(" ", "+")
        // The format string is filled with page 0, and the encoded query is appended after it.
        val url = String.format(Locale.US, PrefKeys.searchUrlFormat.value, 0)+ search
        val content= NetworkClient.fetchString(viewModel.context, NetworkClient.buildRequest(url)) ?: return null

        val ret = arrayListOf<PlaylistTrack>()

        if(content.contains(PrefKeys.noResultsMarker.value)) {
            return ret
        }
        // index only advances past each video id; every other field is searched from there
        var index = 0
        while (true) {
            index = content.indexOf(PrefKeys.videoIdMarker.value, index)
            if(index == -1) break
            index += PrefKeys.videoIdMarker.value.length
            // The id runs from just past the marker to the next quote.
            val url = content.substring(index, content.indexOf("\"", index))

            // The href of the next item link decides whether the item is a video; other items are
            // skipped.
            var pos = content.indexOf(PrefKeys.itemLinkMarker.value, index)
            pos = content.indexOf("a href=\"", pos) + "a href=\"".length
            val type = content.substring(pos, content.indexOf("\"", pos))
            if(!type.contains(PrefKeys.videoLinkMarker.value)) continue

            // The subtitle is the text between the next > and the following <.
            pos = content.indexOf(PrefKeys.subtitleMarker.value, index)
            pos = content.indexOf(">", pos) + 1
            val subtitle = content.substring(pos, content.indexOf("<", pos))

            pos = content.indexOf(PrefKeys.itemLinkMarker.value, index)
            pos = content.indexOf("title=\"", pos) + "title=\"".length
            val desc = content.substring(pos, content.indexOf("\"", pos))
            // Text like "A - B - C" gives artist "A" and title "B - C". With no separator the whole
            // text is the title and the artist stays empty.
            val parts = desc.split(" - ", limit = 2).toTypedArray()
            var artist = ""
            var title = desc
            if (parts.size >= 2) {
                title = parts[1]
                artist = parts[0]
            }

            pos = content.indexOf(PrefKeys.itemLinkMarker.value, index)
            // The uploader text runs from just past the marker to the closing </li>.
            pos = content.indexOf(PrefKeys.uploaderMarker.value, pos) + PrefKeys.uploaderMarker.value.length

            val uploader = content.substring(pos, content.indexOf("</li>", pos))

            // The view count is the next list item, nine characters past the start of "</li><li>".
            pos = content.indexOf("</li><li>", pos) + 9
            var viewCount = content.substring(pos, content.indexOf("</li>", pos))

            val h = PlaylistTrack()
            h.uploader = uploader
            h.viewCount = viewCount
            h.url = url

            h.dateAdded =  System.currentTimeMillis()
            h.url = url
            // fromHtml decodes entities such as &amp; in the scraped text. The flag overload needs
            // API 24 (N).
            h.artist = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(artist, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(artist).toString()
            }
            // album holds the lowercased decoded artist.
            h.album = h.artist.lowercase(Locale.ROOT)

            h.title = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(title).toString()
            }

            h.titleLower = h.title.lowercase(Locale.ROOT)
            // Both thumbnail fields use the same small image URL built from the video id.
            h.thumbnail = "https://i.ytimg.com/vi/$url/default.jpg"
            h.thumbnailLarge = "https://i.ytimg.com/vi/$url/default.jpg"
            h.subtitle = subtitle
            if(isValidTrack(h)) {
                ret.add(h)
            }
        }

        return ret
    }

    /**
     * A track is kept only when its url is set.
     */
    private fun isValidTrack(h: PlaylistTrack): Boolean {
        return h.url != null
    }

    /**
     * Returns null when the track has no url or the fetch fails. The related-URL prefix plus the
     * id is formatted with the adapter's pageIndex.
     */
    private fun searchByUrl(track: PlaylistTrack) :ArrayList<PlaylistTrack>? {
        val ytTrackId = track.url ?: return null
        val url = String.format(Locale.US, PrefKeys.relatedUrlPrefix() + ytTrackId, viewModel.pageIndex)
        val content= NetworkClient.fetchString(viewModel.context, NetworkClient.buildRequest(url)) ?: return null

        val ret = arrayListOf<PlaylistTrack>()
        var index = 0
        while (true) {
            index = content.indexOf(PrefKeys.relatedItemMarker.value, index)
            if(index == -1) break
            // Moving one past the marker's start keeps the next search from finding the same
            // marker.
            index++

            var pos = content.indexOf(">", index) + 2
            val description = content.substring(pos, content.indexOf("<", pos)).trim { it <= ' ' }

            pos = content.indexOf(PrefKeys.videoLinkMarker.value, pos) + PrefKeys.videoLinkMarker.value.length
            // The video id is read as exactly 11 characters after the video link marker.
            val url = content.substring(pos, pos + 11)

            pos = content.indexOf(PrefKeys.subtitleMarker.value, index)
            pos = content.indexOf(">", pos) + 1
            val subtitle = content.substring(pos, content.indexOf("<", pos))
            // Items with a blank subtitle are skipped before a track is built.
            if(subtitle.isNullOrBlank()) continue

            // As in the search scraper, "A - B" gives artist A and title B, and text without " - "
            // becomes the title alone.
            var parts = description.split(" - ", limit = 2).toTypedArray()
            var artist = ""
            var title = description
            if (parts.size >= 2) {
                title = parts[1]
                artist = parts[0]
            }

            val h = PlaylistTrack()
            h.url = url

            h.dateAdded =  System.currentTimeMillis()
            h.url = url
            h.artist = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(artist, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(artist).toString()
            }
            h.album = h.artist.lowercase(Locale.ROOT)

            h.title = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(title).toString()
            }

            h.titleLower = h.title.lowercase(Locale.ROOT)
            h.thumbnail = "https://i.ytimg.com/vi/$url/default.jpg"
            h.thumbnailLarge = "https://i.ytimg.com/vi/$url/default.jpg"
            h.subtitle = subtitle
            if(isValidTrack(h)) {
                ret.add(h)
            }
        }

        return ret
    }

    suspend fun fetch() {
        val tracks =
            if(track.isLocalPath()){
                searchByArtistTitle(track)
            } else
            {
                searchByUrl(track)
            }
        // Loading is cleared before the null check, so a failed fetch also ends the loading state.
        viewModel.isLoading = false
        if (tracks == null) return
        val toAdd = arrayListOf<PlaylistTrack>()
        var count = 0
        for(t in tracks) {
            // Local-path tracks keep at most 2 results, because the loop breaks once count reaches
            // 2; other tracks keep at most 3. Urls already in seenIds are skipped without
            // counting, and seenIds itself is not updated here.
            if(count > if(track.isLocalPath()) 1 else 2) break
            if(seenIds.contains(t.url)) continue
            toAdd.add(t)
            count++
        }
        if(toAdd.size>0) {
            for(idx in position+1 until viewModel.items!!.size) {
                val t= viewModel.items!![idx]!!
            }
            val dao = LibraryRepository.database.getProvider()
            // The provider's filtered, sorted list replaces the contents of toAdd.
            val res= dao.filterAndSortTracks(toAdd.toMutableList())
            toAdd.clear()
            toAdd.addAll(res)
            // The filtered and sorted tracks go in starting at position + 1.
            viewModel.items!!.addAll(position+1, toAdd.toList())
            // The items list is changed on the calling context, and only the feed refresh runs on
            // the main thread.
            withContext(Dispatchers.Main) {
                HomeTabsHelper.updateFeed(viewModel)
            }
        }
    }
}
