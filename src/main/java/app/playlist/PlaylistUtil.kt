/*
 * Turns tab-separated playlist text into PlaylistInfo objects, downloads and decodes that text
 * from a URL, rebuilds the parsed entries as Track objects, saves the playlist through
 * LibraryRepository and reports the outcome to a PlaylistCallback. requestPlaylist drives the full
 * path on a background coroutine. loadPlaylistFromUrl fetches and decodes the bytes, parsePlaylist
 * builds the entries, checkIfRetentionTimePassed compares the stored modified time, and
 * updatePlaylistTracks persists the playlist and hands the tracks to the listener. The two path
 * getters compute a code or country once, cache it in CursorColumns, and then build a URL from
 * PrefKeys values on every call.
 */
package app.playlist

import app.ui.handlers.AppHolder
import app.util2.PrefKeys
import app.locale.CursorColumns
import app.util2.ThreadPools
import app.download.Codec
import app.download.LanguageUtils
import app.download.MediaUtils
import app.download.NetworkClient
import app.storage.LibraryRepository
import app.ui.DialogHelper
import freemusic.player.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.PlaylistInfo
import app.youtube.PlaylistTrack
import model.Track
import app.playlist.PlaylistOwner
import app.util2.AppUtils
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.HashSet
import java.util.Locale
import java.util.Scanner

/**
 * Some tasks related to playlist loading.
 */
object PlaylistUtil {
    /**
     * Receives the final id, name and track list from updatePlaylistTracks; the list can be null
     * or empty when nothing could be built, in which case an error toast is also posted.
     */
    interface PlaylistCallback {
        fun onPlaylistUpdated(id: Long, name: String?, list: List<Track>?)
    }

    /**
     * Builds the tracks from the playlist entries when [copy] is set, saves the playlist
     * and always reports the result to [listener].
     *
     * @param copy If true, the tracks are created from the playlist entries instead of [tracks].
     * @param keepOrder If true, the ids of the saved entries are stored in list 5.
     */
    suspend fun updatePlaylistTracks(
        copy: Boolean, playlist: PlaylistInfo?, tracks: ArrayList<Track>?,
        keepOrder: Boolean, useDatabase: Boolean, mediaOrFeedChannelId: Long,
        mediaOrFeedRadioName: String?, listener: PlaylistCallback?
    ) {
        // id starts as the caller's channel id and is replaced by the playlist's id only on the
        // save branch below.
        var id = mediaOrFeedChannelId
        var tracks = tracks
        // Only PlaylistTrack entries take part, so other entry types in playlist.tracks are
        // dropped here; orig is null when the playlist or its track list is null.
        val orig = playlist?.tracks?.filterIsInstance<PlaylistTrack>()

        // With copy set and a non-empty entry list, the caller's tracks are discarded and rebuilt
        // from the entries; otherwise the passed tracks are used unchanged.
        if (copy && playlist != null && orig != null && orig.size > 0) {
            tracks = null
            run {
                tracks = ArrayList<Track>()
                // Clones are appended in entry order, so tracks[i] always comes from orig[i],
                // which the copy-back below relies on.
                for (track in orig) {
                    val clone = Track()
                    clone.id = track.id
                    clone.url = track.url
                    clone.title = track.title
                    clone.artist = track.artist
                    clone.image = track.artworkUrl
                    clone.homeUrl = track.source
                    clone.date = track.subtitle
                    clone.description = track.description
                    clone.homeUrl = track.source
                    clone.lowercasePath = track.sortKey
                    // The duration text was built from the numeric duration by parsePlaylist.
                    clone.durationText = track.duration
                    // status is widened to Int for flags; parsePlaylist sets it to 1 for site
                    // values of 50 and above and to 0 below.
                    clone.flags = track.status.toInt()
                    if (track.rank != 0) { // Use the original stream site
                        clone.site = track.rank.toByte()
                    } else {
                        // When rank is 0, the site comes from the URL: 90 for a hearthis.at
                        // address, and 70 for any other URL, including a null one.
                        val url = clone.url
                        clone.site = if (url != null && (url.contains("https://hearthis.at/")
                                    || url.contains("https://api-v2.hearthis.at/"))
                        ) 90.toByte() else 70.toByte()
                    }
                    tracks.add(clone)
                }
            }
        }
        // An empty result posts an error toast but still falls through to the listener call at the
        // end, which then receives null or an empty list.
        if (tracks == null || tracks.size == 0) {
            DialogHelper.postToastLater(AppHolder.getInstance(), R.string.error)
        } else if (copy && orig != null && orig.size > 0) {
            // useDatabase chooses between insertTrack and saveTrack; requestPlaylist passes the
            // retention check result here.
            if (useDatabase) {
                LibraryRepository.insertTrack(playlist!!)
            } else {
                LibraryRepository.saveTrack(playlist!!)
            }
            // Entries are read again after the save call, and the code below treats their ids as
            // the saved ids.
            val entries = playlist!!.tracks?.filterIsInstance<PlaylistTrack>()
            if (keepOrder && entries != null) {
                // Entries whose id is 0 or negative are left out, so only ids above zero are
                // inserted into list 5, in entry order.
                val trackIds = entries.filter { it.id > 0 }.map { it.id }
                LibraryRepository.database.playlistTrackDao().insertTracks(5L, trackIds)
            }
            id = playlist.id

            // Copy the saved ids and flags back to the tracks
            if (entries != null && tracks != null && entries.size == tracks.size) {
                for (i in orig.indices) {
                    tracks[i].id = entries[i].id
                    // A saved entry forces flags to 2; otherwise the entry's status is used, as
                    // during cloning.
                    tracks[i].flags = if (entries[i].isSaved()) 2 else entries[i].status.toInt()
                }
            }
        }
        // Reached on every path, with the caller's channel id when nothing was saved.
        listener?.onPlaylistUpdated(id, mediaOrFeedRadioName, tracks)
    }

    /**
     * Verify the time stored for the given id and the retention time against the current time.
     *
     * @param retentionTime Retention time value in milliseconds, or -1 to disable the check.
     * @param id Id whose stored time is compared.
     *
     * @return True if the retention time has passed.
     */
    suspend fun checkIfRetentionTimePassed(retentionTime: Long, id: Long): Boolean {
        // Only -1 disables expiry; any other value, including 0, goes through the comparison.
        if (retentionTime == -1L) {
            return false
        }
        val time = LibraryRepository.database.playlistDao().getModifiedDate(id)
        // A missing modified date counts as 0, so an id with no stored time is treated as expired;
        // for example, a retention of 43200000 and a stored time 50000000 ms ago gives true.
        return System.currentTimeMillis() - (time ?: 0L) > retentionTime
    }

    /**
     * Convert the given tab-separated text with CRLF line breaks into a playlist object.
     *
     * The first line is the header; its fifth field, if present, becomes the playlist name.
     * Every following line with at least four fields becomes a track:
     * <br></br>
     * [URL] \t [Stream Site] \t [Desc] \t [Artist] \t [Image] \t [Home] \t [Date] \t [Duration in seconds]
     */
    fun parsePlaylist(stream: InputStream?): PlaylistInfo? {
        var playlist: PlaylistInfo? = null
        val tracks = ArrayList<PlaylistTrack>()

        // Records are split on CRLF only, so a bare LF stays inside a record and becomes part of
        // its fields.
        val scanner = Scanner(stream).useDelimiter("\r\n")
        while (scanner.hasNext()) {
            val item = scanner.next()
            val fields = item.split("\t".toRegex()).toTypedArray()
            // The first record always becomes the header, even if it looks like a track line; with
            // no records at all the playlist stays null and null is returned.
            if (playlist == null) {
                playlist = PlaylistInfo()
                if (fields.size > 3) playlist.source = fields[3]
                playlist.name = if (fields.size > 4) fields[4] else ""
                playlist.source = ""
                playlist.description = ""
            } else if (fields.size >= 4) {
                val track = PlaylistTrack()
                // toByte is not guarded, so a non-numeric or out-of-range site field throws and
                // ends the whole parse; loadPlaylistFromUrl then returns its empty fallback.
                val site = fields[1].toByte()
                var url = fields[0]
                // Sites 90 and 70 get a POD_ prefix and site 60 a JAT_ prefix unless the URL
                // already starts with it, so the prefix is never doubled; other site values keep
                // the URL as it is.
                if (site.toInt() == 90) {
                    if (url != null && !url.startsWith("POD_")) url =
                        "POD_" + url
                } else if (site.toInt() == 60) {
                    if (url != null && !url.startsWith("JAT_")) url =
                        "JAT_" + url
                } else if (site.toInt() == 70) {
                    if (url != null && !url.startsWith("POD_")) url =
                        "POD_" + url
                }
                // The numeric site is kept in rank, and updatePlaylistTracks copies it into
                // Track.site when it is non-zero.
                track.rank = site.toInt()
                track.url = (if (url != null) url else "")
                track.sortKey = MediaUtils.lowercasePath(track.url)
                // dateAdded is the parse time and does not come from the text.
                track.dateAdded = System.currentTimeMillis()
                track.title = fields[2]
                track.artist = fields[3]
                track.artworkUrl = if (fields.size > 4) fields[4] else ""
                track.source = if (fields.size > 5) fields[5] else ""
                track.subtitle = if (fields.size > 6) fields[6] else ""
                // A missing or non-numeric duration field leaves seconds at 0 before formatting; a
                // field of 215 is passed to formatDuration as 215.
                var seconds = 0
                try {
                    seconds = if (fields.size > 7) fields[7].toInt() else 0
                } catch (e: NumberFormatException) { // Ignore
                }
                track.duration = AppUtils.formatDuration(seconds.toLong())
                track.status =
                    if (site >= 50) 1 else 0
                tracks.add(track)
            }
        }
        // A header with no valid track lines returns a playlist whose tracks are left unset rather
        // than set to an empty list.
        if (playlist != null && tracks.size > 0) // Set the tracks of the playlist
            playlist.tracks = tracks

        return playlist
    }

    /**
     * Build the playlist location of the current language from the configured server.
     */
    val languageCachePath: String
        get() {
            // The region code is computed only while CursorColumns.regionCode is null; once set,
            // later calls go straight to building the URL.
            if (CursorColumns.regionCode == null) {
                // The app language is passed through CursorColumns.encode, and every lookup below
                // compares that encoded form.
                val code = CursorColumns.encode(LanguageUtils.getLanguage(AppHolder.getInstance()))
                CursorColumns.regionCode = code
                var supported = false
                if (code.isNotBlank()) {
                    // The set of accepted codes is built on first need and kept in
                    // CursorColumns.knownRegions for reuse.
                    if (CursorColumns.knownRegions == null) {
                        CursorColumns.knownRegions = HashSet<String>(
                            listOf<String>(
                                "BC",
                                "BZ",
                                "Bb",
                                "Bm",
                                "CL",
                                "CZ",
                                "Ch",
                                "EZ",
                                "Eg",
                                "Er",
                                "FB",
                                "FC",
                                "FE",
                                "FF",
                                "FG",
                                "FK",
                                "FY",
                                "FZ",
                                "Fb",
                                "Fc",
                                "Fg",
                                "Fh",
                                "Fq",
                                "Fr",
                                "Fs",
                                "Ft",
                                "GG",
                                "GK",
                                "Gc",
                                "Gx",
                                "KF",
                                "KG",
                                "KS",
                                "KY",
                                "KZ",
                                "Kb",
                                "Kg",
                                "Kq",
                                "Kr",
                                "Kt",
                                "LG",
                                "LK",
                                "LX",
                                "LY",
                                "Lg",
                                "Ln",
                                "Lq",
                                "Lr",
                                "Lt",
                                "OX",
                                "QG",
                                "QK",
                                "Qp",
                                "Qs",
                                "Qx",
                                "SE",
                                "SG",
                                "SX",
                                "SZ",
                                "Sh",
                                "XE",
                                "XG",
                                "XK",
                                "Xb",
                                "Xg",
                                "Xq",
                                "Xs",
                                "Xt",
                                "YC",
                                "YE",
                                "YS",
                                "YY",
                                "YZ",
                                "Yb",
                                "Yg",
                                "Yh",
                                "Ys",
                                "Yt",
                                "Yx",
                                "ZE",
                                "ZG",
                                "ZK",
                                "ZO",
                                "ZQ",
                                "ZS",
                                "ZX",
                                "ZY",
                                "ZZ",
                                "Zb",
                                "Zc",
                                "Zg",
                                "Zh",
                                "Zn",
                                "Zp",
                                "Zq",
                                "Zr",
                                "Zs",
                                "bc",
                                "bg",
                                "bh",
                                "bp",
                                "cE",
                                "cF",
                                "cG",
                                "cK",
                                "cQ",
                                "cX",
                                "cY",
                                "cb",
                                "cm",
                                "cn",
                                "cr",
                                "cs",
                                "cx",
                                "dr",
                                "hZ",
                                "mG",
                                "mS",
                                "mY",
                                "mc",
                                "md",
                                "mn",
                                "ms",
                                "nF",
                                "nQ",
                                "nX",
                                "nY",
                                "nb",
                                "np",
                                "nq",
                                "nr",
                                "nx",
                                "pE",
                                "pK",
                                "pc",
                                "pq",
                                "pr",
                                "qG",
                                "rB",
                                "rE",
                                "rG",
                                "rK",
                                "rY",
                                "rZ",
                                "rb",
                                "rh",
                                "rm",
                                "rn",
                                "rp",
                                "sE",
                                "sG",
                                "sK",
                                "sL",
                                "sb",
                                "sh",
                                "sm",
                                "sn",
                                "sr",
                                "tX",
                                "tb",
                                "tp",
                                "ts",
                                "xE",
                                "xK",
                                "xQ",
                                "xS",
                                "xZ",
                                "xb",
                                "xh",
                                "xm",
                                "xn",
                                "xq",
                                "xr",
                                "xs",
                                "xt"
                            )
                        )
                    }
                    // The encoded code must match a set entry exactly, case included.
                    supported = CursorColumns.knownRegions!!.contains(CursorColumns.regionCode)
                }
                // Use the global language code for blank codes and codes not listed above
                if (!supported) {
                    // The encoded global code is likewise computed once and cached.
                    if (CursorColumns.globalRegion == null) {
                        CursorColumns.globalRegion = CursorColumns.encode("global")
                    }
                    CursorColumns.regionCode = CursorColumns.globalRegion
                }
            }
            val current = CursorColumns.regionCode
            // One code gets special handling: unless languageName reports spanish or portuguese it
            // maps to the fixed pc path, and otherwise to the separate localized charts URL; every
            // other code is appended after /t/te/.
            return if (current == "KnhFrn") {
                if (CursorColumns.languageName() != "spanish"
                    && CursorColumns.languageName() != "portuguese"
                ) {
                    PrefKeys.chartsBaseUrl.value + "/t/te/pc"
                } else {
                    PrefKeys.localizedChartsUrl.value
                }
            } else {
                PrefKeys.chartsBaseUrl.value + "/t/te/" + current
            }
        }

    /**
     * Return the configured playlist location for the device's region.
     */
    val regionalCachePath: String
        get() {
            // The country is read from the configuration locale once, lowercased and cached; only
            // us selects the US URL, and any other value, including an empty country, gets the
            // default URL.
            if (CursorColumns.countryCode == null) {
                CursorColumns.countryCode = AppHolder.getInstance().getResources().getConfiguration().locale
                    .country.lowercase(Locale.getDefault())
            }
            return if (CursorColumns.countryCode == "us") {
                PrefKeys.usRegionUrl.value
            } else {
                PrefKeys.defaultRegionUrl.value
            }
        }

    /**
     * Download and decode the playlist at the given URL; on failure an empty online playlist is returned.
     */
    fun loadPlaylistFromUrl(url: String): PlaylistInfo {
        // This online playlist with an empty track list is the fallback returned when the
        // download, decoding or parsing throws.
        val playlist = PlaylistInfo()
        playlist.type = PlaylistOwner.ONLINE.name
        playlist.tracks = ArrayList<PlaylistTrack>()
        try {
            val rawData: ByteArray = NetworkClient.downloadBytes(url)
            // The downloaded bytes are XORed in place with Codec.key() before they are read as
            // text.
            Codec.xor(rawData, Codec.key())
            // The bytes are decoded as UTF-8 and encoded again, so invalid sequences are replaced
            // before parsePlaylist reads the stream.
            return ByteArrayInputStream(String(rawData, Charsets.UTF_8).toByteArray()).use { stream ->
                val loadedPlaylist = parsePlaylist(stream)
                // Empty text returns a new PlaylistInfo with an empty track list, without the
                // ONLINE type that the fallback above carries.
                if (loadedPlaylist == null) {
                    PlaylistInfo().apply { tracks = ArrayList<PlaylistTrack>() }
                } else {
                    loadedPlaylist.apply {
                        // source holds the encoded URL; if encoding throws, the error is ignored
                        // and source keeps the empty value set by parsePlaylist.
                        try {
                            source = Codec.encode(url.toByteArray())
                        } catch (e: Exception) {  }
                    }
                }
            }
        } catch (e: Exception) {
            return playlist
        }
    }

    /**
     * Request a playlist online and update its display in the given listener.
     */
    fun requestPlaylist(url: String, listener: PlaylistCallback?) {
        // Runs in GlobalScope on ThreadPools.background, so the work is tied to no screen's
        // lifetime and the listener is called from that coroutine.
        GlobalScope.launch(ThreadPools.background) {
            val playlist = loadPlaylistFromUrl(url)
            // 43200000 ms is 12 hours; the result is passed as useDatabase, so a playlist older
            // than that, or one with no stored date, goes through insertTrack and a newer one
            // through saveTrack.
            val expired = checkIfRetentionTimePassed(43200000L, playlist.id)
            // copy is true, so the tracks are rebuilt from the parsed entries; keepOrder is false,
            // so list 5 is not written.
            updatePlaylistTracks(true, playlist, null, false, expired, playlist.id, playlist.name, listener)
        }
    }

}
