// Removed: DataStore internals with no callers (CorruptionHandler a(), invokeAllCollectingErrors, createDataStore) and the unidentified marker supertypes r9.g_2, y8.a_2.
package app.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.solver.LinearSystem
import androidx.constraintlayout.solver.widgets.ConstraintAnchor
import androidx.constraintlayout.solver.widgets.ConstraintWidget
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.request.transition.NoTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory
import app.billing.BillingHelper
import app.download.AppInfo
import app.download.Codec
import app.util2.NetworkClient
import app.util2.PrefKeys
import app.util2.ThreadPools
import app.dialog.LocaleDialog
import app.dialog.NameValuePair
import app.locale.CursorColumns
import app.ui.handlers.ActionType
import app.playlist.PlaylistUtil
import app.tracklist.TrackListAdapter
import app.youtube.PlaylistTrack
import app.playback.PlayerBridge
import app.http2.HttpUtils
import app.progress.ProgressUpdater
import com.cydaria.components.options.Options as AppOptions
import app.download.MediaUtils
import app.sync.FileSystemObserverJobService
import app.storage.LibraryRepository
import scrobble.ScrobbleRequestJob
import model.PlaylistInfo
import model.Track
import app.player.RateDialogFragment
import app.ui.handlers.AppHolder
import app.player.TimeFormatter
import app.player.ToastRunnable
import com.android.billingclient.api.SkuDetailsParams
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.PaywallActivity
import com.cydaria.SettingsActivity
import com.cydaria.WebActivity
import com.cydaria.components.CircularTimePicker
import com.cydaria.components.PlaybackSpeedPicker
import com.cydaria.gui.mediabrowser.tabs.themes.ThemeFragment
import com.google.android.gms.ads.MobileAds
import freemusic.player.R
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.File
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.Scanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements four callback interfaces with pass-through behaviour. Glide transcoding returns its
 * input, Glide transitions are always NoTransition, SQLite helpers come from the framework
 * factory, and playlist loading is handed to PlaylistUtil on a background pool. The companion
 * object holds the static helpers that the rest of the app calls directly.
 */
class AppHelpers : ResourceTranscoder<Any, Any>, TransitionFactory<Any>, SupportSQLiteOpenHelper.Factory, TrackListAdapter.TrackLoader {

    constructor()

    /**
     * Reads the solver's object variable for each of the widget's four side anchors and its
     * baseline anchor. Neither the weak reference nor the values read are kept on the instance.
     */
    constructor(widget: ConstraintWidget, system: LinearSystem) {
        WeakReference(widget)
        system.getObjectVariableValue(widget.mLeft)
        system.getObjectVariableValue(widget.mTop)
        system.getObjectVariableValue(widget.mRight)
        system.getObjectVariableValue(widget.mBottom)
        system.getObjectVariableValue(widget.getAnchor(ConstraintAnchor.Type.BASELINE))
    }

    /**
     * The lock is this instance's monitor, so two concurrent calls on the same helper cannot both
     * cancel the old job and then each start a ticker. Calls made through different companion
     * instances do not exclude each other.
     */
    @Synchronized
    fun startPolling() {
        // Each call cancels the previous ticker and starts a new one in a new scope.
        // ProgressUpdater.job refers only to the most recent one.
        ProgressUpdater.job?.cancel()
        // Each call builds its own scope on Dispatchers.IO, so the one-second loop stays off the
        // main thread. Cancelling the previous job leaves the new scope untouched.
        val scope = CoroutineScope(Dispatchers.IO)
        // Ticks the registered progress listeners once per second.
        ProgressUpdater.job = scope.async {
            ProgressUpdater.runTicker(1000L) { ProgressUpdater.tick() }
        }
    }

    /**
     * Calls onProgressTick once on each listener stored as a key in the shared ProgressUpdater's
     * map. The map's values play no part in the loop.
     */
    suspend fun notifyPlayerFragments(force: Boolean) {
        // getInstance creates the updater when none exists yet, so the non-null assertion holds on
        // this path.
        val updater = getInstance()!!
        for (listener in updater.listeners.keys) {
            listener.onProgressTick()
        }
    }

    /**
     * Glide asks this factory for a transition on every load. Returning NoTransition whatever the
     * data source and first-resource flag means images appear without animation.
     */
    override fun build(dataSource: DataSource, isFirstResource: Boolean): Transition<Any> {
        return NoTransition.get()
    }

    /**
     * A null url is ignored and the callback is never called. Otherwise the request runs in
     * GlobalScope on the background pool, so its lifetime is not tied to the caller.
     */
    override fun load(url: String?, id: Long, callback: PlaylistUtil.PlaylistCallback?) {
        if (url != null) {
            GlobalScope.launch(ThreadPools.background) {
                PlaylistUtil.requestPlaylist(url, callback)
            }
        }
    }

    /**
     * Each call makes a new framework factory and delegates to it, so callers get the platform
     * SQLite open helper for the given configuration.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        return FrameworkSQLiteOpenHelperFactory().create(configuration)
    }

    // Returns true when the playlist was last updated longer than maxAge ago; -1 means never expires.
    suspend fun isOutdated(maxAge: Long, playlistId: Long): Boolean {
        // -1 is the no-expiry value and is checked before any database read.
        if (maxAge == -1L) {
            return false
        }
        // A playlist with no stored modified date counts as updated at epoch 0, so it is outdated
        // for any realistic maxAge. Example: with maxAge 3600000 and a date two hours ago, the
        // difference is 7200000, which is greater, so the result is true.
        val updatedAt: Long? = LibraryRepository.database.playlistDao().getModifiedDate(playlistId)
        return System.currentTimeMillis() - (updatedAt ?: 0L) > maxAge
    }

    /**
     * Identity transcode: Glide gets back the same resource it decoded, with no conversion.
     */
    override fun transcode(toTranscode: Resource<Any>, options: Options): Resource<Any> {
        return toTranscode
    }

    companion object {

        @JvmField
        val firstInstance = AppHelpers()

        @JvmField
        val secondInstance = AppHelpers()

        @JvmField
        val thirdInstance = AppHelpers()

        @JvmField
        val fourthInstance = AppHelpers()

        @JvmField
        val fifthInstance = AppHelpers()

        @JvmField
        val sixthInstance = AppHelpers()

        @JvmField
        val seventhInstance = AppHelpers()

        @JvmField
        val eighthInstance = AppHelpers()

        @JvmField
        val ninthInstance = AppHelpers()

        @JvmField
        val tenthInstance = AppHelpers()

        /**
         * Builds a track list, either by converting the playlist's PlaylistTrack entries or by
         * taking the given tracks. When the playlist path succeeds, it saves the playlist and
         * copies the stored ids and status back into the result before calling the callback.
         */
        @JvmStatic
        suspend fun loadTracks(
            helpers: AppHelpers,
            fromPlaylist: Boolean,
            playlist: PlaylistInfo?,
            tracks: ArrayList<Track>?,
            markTracks: Boolean,
            update: Boolean,
            playlistId: Long,
            name: String?,
            callback: PlaylistUtil.PlaylistCallback?
        ) {
            // id stays the passed playlistId unless the playlist branch below saves the playlist
            // and reports that playlist's id instead.
            var id = playlistId
            var result: ArrayList<Track>? = null
            // Only PlaylistTrack elements are kept, so entries can be shorter than playlist.tracks
            // when that list holds other types.
            val entries = playlist?.tracks?.filterIsInstance<PlaylistTrack>()
            // The conversion path needs fromPlaylist, a playlist and at least one entry. In every
            // other case the caller's tracks list is used as is, and that list may be null.
            if (fromPlaylist && playlist != null && entries != null && entries.size > 0) {
                run {
                    val converted = ArrayList<Track>()
                    result = converted
                    for (entry in entries) {
                        val info = Track()
                        info.id = entry.id
                        info.url = entry.url
                        info.title = entry.title
                        info.artist = entry.artist
                        info.image = entry.artworkUrl
                        info.homeUrl = entry.source
                        info.date = entry.subtitle
                        info.description = entry.description
                        info.lowercasePath = entry.sortKey
                        info.durationText = entry.duration
                        info.flags = entry.status.toInt()
                        // rank is narrowed to a byte, so values outside -128..127 wrap; for
                        // example, 300 becomes 44.
                        val sourceType = entry.rank.toByte()
                        // A non-zero rank is taken as the site code. Zero means none was stored,
                        // so one is inferred: URLs starting with either of the two listed prefixes
                        // get 90, and every other URL, or a null one, gets 70.
                        if (sourceType.toInt() != 0) {
                            info.site = sourceType
                        } else {
                            val url = info.url
                            val hearthis =
                                if (url != null && (url.startsWith("https://hearthis.at/") || url.startsWith("https://api-v2.hearthis.at/"))) 1 else 0
                            info.site = if (hearthis != 0) 90.toByte() else 70.toByte()
                        }
                        converted.add(info)
                    }
                }
            } else {
                result = tracks
            }

            // A null or empty result posts an error toast through the main handler. The callback
            // below is still called with that same result.
            if (result == null || result.size == 0) {
                val app = AppHolder.getInstance()
                BaseApplication.mainHandler.post(ToastRunnable(app, R.string.error, 0))
            } else if (fromPlaylist && playlist != null && entries != null && entries.size > 0) {
                // update picks LibraryRepository.saveTrack, otherwise insertTrack. Both receive
                // the whole playlist, not the converted list.
                if (update) {
                    LibraryRepository.saveTrack(playlist)
                } else {
                    LibraryRepository.insertTrack(playlist)
                }
                // The list is read again after the repository call, so the copy-back below sees
                // any ids written into the entries during saving.
                val saved = playlist.tracks?.filterIsInstance<PlaylistTrack>()
                if (markTracks && saved != null) {
                    // Only positive ids are passed to insertTracks with the fixed first argument
                    // 5. Entries whose id is still 0 or negative are skipped.
                    val ids = saved.map { it.id }.filter { it > 0L }
                    LibraryRepository.database.playlistTrackDao().insertTracks(5L, ids)
                }
                id = playlist.id
                // Ids and flags are copied back by position only when both lists are the same
                // length. On a size mismatch the result keeps the ids it had before saving.
                if (saved != null && saved.size == result.size) {
                    for (i in 0 until entries.size) {
                        result[i].id = saved[i].id
                        result[i].flags = saved[i].status.toInt()
                    }
                }
            }
            // Always reached, including after the error toast, with the original playlistId when
            // nothing was saved. A null callback means the result is dropped.
            callback?.onPlaylistUpdated(id, name, result)
        }

        /**
         * Deletes each folder in list order through trackSink. The finally block runs onDone on
         * the main dispatcher even when a deletion throws, and the exception then still reaches
         * the caller; folders after the failing one are not processed.
         */
        @JvmStatic
        suspend fun runAfterTasks(helpers: AppHelpers, items: List<String>, onDone: Runnable?) {
            try {
                for (item in items) {
                    HttpUtils.trackSink.deleteFolder(item)
                }
            } finally {
                if (onDone != null) {
                    withContext(Dispatchers.Main) {
                        onDone.run()
                    }
                }
            }
        }

        @JvmStatic
        fun toTrackEntities(tracks: List<Track>): ArrayList<PlaylistTrack> {
            val list = ArrayList<PlaylistTrack>()
            for (entry in tracks) {
                val track = PlaylistTrack()
                track.id = entry.id
                track.url = entry.url ?: ""
                // The clock is read again for every entry, so entries from one call can carry
                // slightly different timestamps.
                track.dateAdded = Date().time
                var s: String?
                s = entry.title
                if (s == null) s = ""
                track.title = s
                // Locale.ROOT keeps the lowercase title independent of the device language.
                track.titleLower = s.lowercase(Locale.ROOT)
                s = entry.artist
                if (s == null) s = ""
                track.artist = s
                // (PlaylistTrack has no lowercase artist field; the artistLower line is left out.)
                s = entry.image
                if (s == null) s = ""
                track.artworkUrl = s
                s = entry.description
                if (s == null) s = ""
                track.description = s
                track.sortKey = entry.lowercasePath ?: ""
                s = entry.durationText
                if (s == null) s = ""
                track.duration = s
                track.status = entry.flags.toByte()
                track.rank = entry.site.toInt()
                list.add(track)
            }
            return list
        }

        // Every known code currently resolves to the same action.
        @JvmStatic
        fun mapCodeToAction(code: Int) {
            val action = when (code) {
                65 -> ActionType.UNKNOWN_ACTION
                66 -> ActionType.UNKNOWN_ACTION
                68 -> ActionType.UNKNOWN_ACTION
                69 -> ActionType.UNKNOWN_ACTION
                80 -> ActionType.UNKNOWN_ACTION
                81 -> ActionType.UNKNOWN_ACTION
                34 -> ActionType.UNKNOWN_ACTION
                63 -> ActionType.UNKNOWN_ACTION
                72 -> ActionType.UNKNOWN_ACTION
                74 -> ActionType.UNKNOWN_ACTION
                in 83..91 -> ActionType.UNKNOWN_ACTION
                93 -> ActionType.UNKNOWN_ACTION
                96 -> ActionType.UNKNOWN_ACTION
                700 -> ActionType.UNKNOWN_ACTION
                1000 -> ActionType.UNKNOWN_ACTION
                1300 -> ActionType.UNKNOWN_ACTION
                1500 -> ActionType.UNKNOWN_ACTION
                1700 -> ActionType.UNKNOWN_ACTION
                else -> ActionType.UNKNOWN_ACTION
            }
        }

        @JvmStatic
        fun getInstance(): ProgressUpdater? {
            if (ProgressUpdater.instance == null) {
                ProgressUpdater.instance = ProgressUpdater()
            }
            return ProgressUpdater.instance
        }

        @JvmStatic
        fun getSettings(): AppOptions {
            return AppOptions()
        }

        // The first line is the playlist header, every further line is a tab separated track.
        @JvmStatic
        fun parsePlaylist(stream: ByteArrayInputStream): PlaylistInfo? {
            // Records are split only on CRLF, so a stream with bare LF line endings is read as one
            // record and yields just the header. Fields are then split on tabs.
            val tracks = ArrayList<PlaylistTrack>()
            val scanner = Scanner(stream).useDelimiter("\r\n")
            var playlist: PlaylistInfo? = null
            while (scanner.hasNext()) {
                val line = scanner.next()
                val columns = Regex("\t").split(line).toTypedArray()
                // The first record always becomes the header, whatever its column count. Its fifth
                // column, if present, becomes the name.
                if (playlist == null) {
                    playlist = PlaylistInfo()
                    if (columns.size > 3) {
                        columns[3]
                    }
                    playlist.name = if (columns.size > 4) columns[4] else ""
                    playlist.source = ""
                    playlist.description = ""
                } else if (columns.size >= 4) {
                    val track = PlaylistTrack()
                    // A non-numeric second column, or one outside the byte range, throws
                    // NumberFormatException. That exception is not caught here and ends the parse.
                    val sourceType = columns[1].toByte()
                    track.rank = sourceType.toInt()
                    var url: String? = columns[0]
                    // For example, "abc\t70\tT\tAl\tAr\tD\timg\t215" yields source type 70, a URL
                    // "POD_abc", and a duration of 215. Type 60 gets the "JAT_"
                    // prefix only once.
                    if (sourceType.toInt() == 90) {
                        if (url != null && !url.startsWith("POD_")) url = "POD_" + url
                    } else if (sourceType.toInt() == 60) {
                        if (url != null && !url.startsWith("JAT_")) url = "JAT_" + url
                    } else if (sourceType.toInt() == 70) {
                        if (url != null && !url.startsWith("POD_")) url = "POD_" + url
                    }
                    if (url == null) url = ""
                    track.url = url
                    track.sortKey = MediaUtils.lowercasePath(url)
                    track.dateAdded = System.currentTimeMillis()
                    track.title = columns[2]
                    track.album = columns[3]
                    track.artist = if (columns.size > 4) columns[4] else ""
                    track.description = if (columns.size > 5) columns[5] else ""
                    track.artworkUrl = if (columns.size > 6) columns[6] else ""
                    // A missing or non-numeric eighth column leaves the duration at 0, which
                    // formatSeconds renders as 0:00.
                    var duration = 0
                    try {
                        duration = if (columns.size > 7) columns[7].toInt() else 0
                    } catch (e: NumberFormatException) {
                    }
                    track.duration = formatSeconds(duration.toLong())
                    // Any source type of 50 or above gives status 1. For example, 70 gives 1 and
                    // 40 gives 0.
                    track.status = if (sourceType >= 50) 1 else 0
                    tracks.add(track)
                }
            }
            // A header with no accepted tracks keeps whatever tracks value a new PlaylistInfo
            // starts with. Null is returned only when the stream holds no record at all.
            if (playlist != null && tracks.size > 0) {
                playlist.tracks = tracks
            }
            return playlist
        }

        @JvmStatic
        fun getServerUrl(): String {
            if (CursorColumns.regionCode == null) {
                // countryCode is shared with getRegionUrl, so whichever of the two runs first
                // fills it from the device locale.
                if (CursorColumns.countryCode == null) {
                    val country = AppHolder.getInstance().resources.configuration.locale.country
                    CursorColumns.countryCode = country.lowercase(Locale.getDefault())
                }
                val code = CursorColumns.encode(CursorColumns.countryCode)
                CursorColumns.regionCode = code
                var known = false
                if (!code.isBlank()) {
                    val region = CursorColumns.regionCode
                    if (CursorColumns.knownRegions == null) {
                        // The set is built on first use and reused by later calls.
                        CursorColumns.knownRegions = HashSet(
                            Arrays.asList(
                                "BC", "BZ", "Bb", "Bm", "CL",
                                "CZ", "Ch", "EZ", "Eg", "Er", "FB", "FC", "FE", "FF", "FG", "FK", "FY", "FZ", "Fb",
                                "Fc", "Fg", "Fh", "Fq", "Fr", "Fs", "Ft", "GG", "GK", "Gc", "Gx", "KF", "KG", "KS",
                                "KY", "KZ", "Kb", "Kg", "Kq", "Kr", "Kt", "LG", "LK", "LX", "LY", "Lg", "Ln", "Lq",
                                "Lr", "Lt", "OX", "QG", "QK", "Qp", "Qs", "Qx", "SE", "SG", "SX", "SZ", "Sh", "XE",
                                "XG", "XK", "Xb", "Xg", "Xq", "Xs", "Xt", "YC", "YE", "YS", "YY", "YZ", "Yb", "Yg",
                                "Yh", "Ys", "Yt", "Yx", "ZE", "ZG", "ZK", "ZO", "ZQ", "ZS", "ZX", "ZY", "ZZ", "Zb",
                                "Zc", "Zg", "Zh", "Zn", "Zp", "Zq", "Zr", "Zs", "bc", "bg", "bh", "bp", "cE", "cF",
                                "cG", "cK", "cQ", "cX", "cY", "cb", "cm", "cn", "cr", "cs", "cx", "dr", "hZ", "mG",
                                "mS", "mY", "mc", "md", "mn", "ms", "nF", "nQ", "nX", "nY", "nb", "np", "nq", "nr",
                                "nx", "pE", "pK", "pc", "pq", "pr", "qG", "rB", "rE", "rG", "rK", "rY", "rZ", "rb",
                                "rh", "rm", "rn", "rp", "sE", "sG", "sK", "sL", "sb", "sh", "sm", "sn", "sr", "tX",
                                "tb", "tp", "ts", "xE", "xK", "xQ", "xS", "xZ", "xb", "xh", "xm", "xn", "xq", "xr",
                                "xs", "xt"
                            )
                        )
                    }
                    known = CursorColumns.knownRegions!!.contains(region)
                }
                if (!known) {
                    if (CursorColumns.globalRegion == null) {
                        CursorColumns.globalRegion = CursorColumns.encode("global")
                    }
                    CursorColumns.regionCode = CursorColumns.globalRegion
                }
            }
            val region = CursorColumns.regionCode
            // One encoded region gets its own handling: it uses the localized charts preference
            // when the language name is spanish or portuguese, and the pc path under the charts
            // base URL for any other language.
            return if (region == "KnhFrn") {
                if (CursorColumns.languageName() != "spanish" && CursorColumns.languageName() != "portuguese") {
                    "${PrefKeys.chartsBaseUrl.value}/t/te/pc"
                } else {
                    PrefKeys.localizedChartsUrl.value
                }
            } else {
                "${PrefKeys.chartsBaseUrl.value}/t/te/$region"
            }
        }

        @JvmStatic
        fun getRegionUrl(): String {
            if (CursorColumns.countryCode == null) {
                val country = AppHolder.getInstance().resources.configuration.locale.country
                CursorColumns.countryCode = country.lowercase(Locale.getDefault())
            }
            return if (CursorColumns.countryCode == "us") PrefKeys.usRegionUrl.value else PrefKeys.defaultRegionUrl.value
        }

        // Writes the weeks, days, hours and minutes part into the shared buffer; seconds are appended by the caller.
        @JvmStatic
        fun formatDuration(seconds: Long): StringBuffer {
            // Example: 90061 seconds gives 1501 minutes and 25 hours. That is over 24, so the
            // result is 1 day, 1 hour and 1 minute, the buffer holds "1d 1:01:", and formatSeconds
            // finishes it as "1d 1:01:01". Exactly 86400 seconds stays "24:00:", since the test is
            // greater than 24; in the same way, a count of 7 days does not roll over into a week.
            val minutes = (seconds / 60).toInt()
            var hours = minutes / 60
            var days: Int
            val weeks: Int
            if (hours > 24) {
                days = hours / 24
                if (days > 7) {
                    weeks = days / 7
                    days %= 7
                } else {
                    weeks = 0
                }
                hours %= 24
            } else {
                days = 0
                weeks = 0
            }
            val minutePart = minutes % 60
            // The buffer is shared and cleared here, so callers must hold TimeFormatter.lock until
            // they have read it, as formatSeconds does.
            val buffer = TimeFormatter.buffer
            buffer.setLength(0)
            if (hours != 0 || days != 0 || weeks != 0) {
                if (days != 0 || weeks != 0) {
                    if (weeks != 0) {
                        buffer.append(weeks)
                        buffer.append("wk ")
                    }
                    buffer.append(days)
                    buffer.append("d ")
                }
                buffer.append(hours)
                buffer.append(":")
                // Minutes get a leading zero only when hours are shown. A short duration such as
                // 125 seconds gives "2:" here and "2:05" once the seconds are added.
                if (minutePart < 10) {
                    buffer.append(0)
                }
                buffer.append(minutePart)
                buffer.append(":")
            } else {
                buffer.append(minutePart)
                buffer.append(":")
            }
            return buffer
        }

        @JvmStatic
        fun loadPlaylistFromUrl(url: String): PlaylistInfo {
            val empty = PlaylistInfo()
            empty.type = "ONLINE"
            empty.tracks = ArrayList<PlaylistTrack>()
            var result = empty
            var closeable: Closeable? = null
            try {
                val data = NetworkClient.downloadBytes(url)
                Codec.xor(data, Codec.key())
                // Going through a UTF-8 string turns malformed byte sequences into replacement
                // characters before parsing.
                val text = String(data, Charsets.UTF_8)
                val stream = ByteArrayInputStream(text.toByteArray(Charsets.UTF_8))
                closeable = stream
                val parsed = parsePlaylist(stream)
                if (parsed == null) {
                    // When the data holds no record, a fresh PlaylistInfo with an empty track list
                    // is returned, and its type is not set to ONLINE.
                    val created = PlaylistInfo()
                    result = created
                    created.tracks = ArrayList<PlaylistTrack>()
                } else {
                    result = parsed
                    // source stores the Codec-encoded form of the URL, not the plain URL.
                    parsed.source = Codec.encode(url.toByteArray(Charsets.UTF_8))
                }
            } catch (e: Exception) {
            } finally {
                // Runtime exceptions from close are rethrown; any other exception from close is
                // dropped.
                if (closeable != null) {
                    try {
                        closeable.close()
                    } catch (e: RuntimeException) {
                        throw e
                    } catch (e: Exception) {
                    }
                }
            }
            return result
        }

        @JvmStatic
        fun logEvent(name: String?, params: Array<Array<String>>?) {
            if (BaseApplication.analytics != null) {
                val bundle = Bundle()
                if (params != null && params.isNotEmpty() && params[0].isNotEmpty()) {
                    for (pair in params) {
                        bundle.putString(pair[0], pair[1])
                    }
                }
                val analytics = BaseApplication.analytics!!
                analytics.logEvent(name!!, bundle)
            }
        }

        @JvmStatic
        fun createTabsHolder(activity: AppCompatActivity, items: ArrayList<NameValuePair>, callback: (ArrayList<NameValuePair>?) -> Unit): LocaleDialog {
            val dialog = LocaleDialog()
            LocaleDialog.appContext = activity
            LocaleDialog.allLocales = items
            LocaleDialog.onSelected = callback
            val names = ArrayList<String>()
            LocaleDialog.savedItems = names
            for (item in items) {
                names.add(item.title)
            }
            return dialog
        }

        @JvmStatic
        fun handleMenuAction(action: Int): Boolean {
            val activity: MainActivity? = BaseApplication.mainActivity
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return true
            }
            when (action) {
                63 -> {
                    val service = PlayerBridge.currentService
                    if (service != null) {
                        FileSystemObserverJobService().fullSync(service)
                    }
                }

                1000 -> {
                    val intent = Intent(activity, CircularTimePicker::class.java)
                    activity.startActivity(intent)
                }

                1300 -> {
                    val intent = Intent(activity, PlaybackSpeedPicker::class.java)
                    activity.startActivity(intent)
                }

                102 -> {
                    // Tab position 0 selects that page and then shows a theme fragment on it.
                    val position = AppHolder.getInstance().getTabPositions()[0]
                    activity.viewPager?.setCurrentItem(position)
                    activity.showTabWithFragment(position, ThemeFragment())
                }

                103 -> {
                    // Reads index 8 of the tab positions, so this throws if that array has fewer
                    // than nine entries.
                    val position = AppHolder.getInstance().getTabPositions()[8]
                    activity.viewPager?.setCurrentItem(position)
                }

                93 -> {
                    if (activity is MainActivity) {
                        activity.searchCurrentTrack()
                    }
                }

                94 -> {
                    if (activity is MainActivity) {
                        activity.startImport()
                    }
                }

                // noRatePrompt is set before the dialog is shown, so it stays set even if showing
                // fails. Any exception is swallowed, and the action still counts as handled.
                95 -> try {
                    AppOptions.noRatePrompt = true
                    val current: Activity? = BaseApplication.mainActivity
                    if (current != null) RateDialogFragment().show(current.fragmentManager, "")
                } catch (e: Exception) {
                }

                96 -> {
                    val intent = Intent(activity, SettingsActivity::class.java)
                    activity.startActivity(intent)
                }

                97 -> {
                    activity.viewPager?.setCurrentItem(AppHolder.getInstance().getTabPositions()[1])
                }

                98 -> {
                    showPaywall(activity, "menu", true)
                }

                99 -> {
                    openWebPage(activity, "https://player-app.example/privacy-policy.html")
                }

                100 -> {
                    // The activity state is checked again before opening the ad inspector, which
                    // opens only when AppInfo.isCommon is set.
                    if (!activity.isFinishing && !activity.isDestroyed && AppInfo.isCommon) {
                        MobileAds.openAdInspector(activity, com.applovin.exoplayer2.m.t_2(1))
                    }
                }

                else -> return false
            }
            return true
        }

        @JvmStatic
        fun openWebPage(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("URL", url)
            // (A background WebTasks.onOpen() call stood here; no class in the tree holds it and its work is unknown.)
            context.startActivity(intent)
        }

        @JvmStatic
        fun formatSeconds(seconds: Long): String {
            synchronized(TimeFormatter.lock) {
                formatDuration(seconds)
                val buffer = TimeFormatter.buffer
                val secondPart = (seconds % 60).toInt()
                if (secondPart < 10) {
                    buffer.append(0)
                }
                return buffer.append(secondPart).toString()
            }
        }

        @JvmStatic
        fun startTimer(time: Long, mode: Int) {
            GlobalScope.launch(ThreadPools.background) {
                ScrobbleRequestJob(mode, time).run()
            }.start()
        }

        @JvmStatic
        fun showPaywall(context: Context, source: String, showToast: Boolean) {
            BaseApplication.paywallReady = false
            AppHolder.getInstance().checkPurchases()
            val subscribed = BillingHelper.subscribed
            // The condition reduces to isCommon or subscribed. Either one ends the call early,
            // with a toast only when showToast is set.
            if ((AppInfo.isCommon && !subscribed) || subscribed) {
                if (showToast) {
                    Toast.makeText(context, R.string.ad_free_is_already_active, 0).show()
                }
                return
            }
            if (!BillingHelper.purchaseEnabled) {
                Toast.makeText(context, R.string.purchases_not_available, 0).show()
                BaseApplication.paywallReady = true
                return
            }
            try {
                val list = ArrayList<String>()
                list.add("weekly_ad_free")
                list.add("annual_ad_free")
                // Queries the weekly and annual subscription SKUs asynchronously and opens the
                // paywall without waiting for the result. A null billing client skips the query
                // but the screen still opens.
                val builder = SkuDetailsParams.newBuilder().setType("subs").setSkusList(list)
                val client = BillingHelper.billingClient
                client?.querySkuDetailsAsync(builder.build(), com.applovin.exoplayer2.m.t_2(11))
                context.startActivity(Intent(context, PaywallActivity::class.java).setFlags(268435456))
                // The event name carries the source; for example, source menu logs
                // paywall_opening_source_menu.
                logEvent("paywall_opening_source_" + source, null)
            } catch (e: Exception) {
                logEvent("paywall_opening_source_" + source + "_show_exception", null)
                BaseApplication.paywallReady = true
            }
        }
    }
}
