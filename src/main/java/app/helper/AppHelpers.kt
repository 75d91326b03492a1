package app.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.core.CorruptionException
import app.billing.BillingHelper
import app.common.TrackKeys
import app.core.AdManager
import app.util2.NetworkClient
import app.util2.PrefKeys
import app.core.ThreadPools
import app.dialog.LocaleDialog
import app.dialog.NameValuePair
import app.locale.CursorColumns
import app.main.MenuAction
import app.main.WebTasks
import app.online.LoadCallback
import app.online.OnlinePlaylistLoader
import app.youtube.PlaylistTrack
import app.playback.PlayerController
import app.progress.ProgressUpdater
import app.settings.Settings
import app.source.HearthisSource
import app.source.StreamSource
import app.storage.LibraryRepository
import app.text.Formats
import app.timer.TimerTasks
import app.track.Playlist
import app.track.Track
import app.track.TrackEntry
import app.player.RateDialogFragment
import app.ui.RatePromptState
import app.ui.TimeFormatter
import app.player.ToastRunnable
import app.ui.UiUtils
import events.OnResultCallback
import app.util.OnlinePlaylists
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

class AppHelpers : q5.a_2, r9.g_2, r0.a_2, v5.e_2, v1.c_2, OnlinePlaylistLoader, y8.a_2 {

    constructor()

    constructor(widget: s.h_2, system: q.d_2) {
        WeakReference(widget)
        q.d_2.n(widget.I)
        q.d_2.n(widget.J)
        q.d_2.n(widget.K)
        q.d_2.n(widget.L)
        q.d_2.n(widget.M)
    }

    @Synchronized
    fun startPolling() {
        // Each call starts a new ticker in a new scope. ProgressUpdater.job refers only to the
        // most recent one.
        val scope = CoroutineScope(Dispatchers.IO)
        // Ticks the registered progress listeners once per second.
        ProgressUpdater.job = scope.async {
            ProgressUpdater.runTicker(1000L) { ProgressUpdater.tick() }
        }
    }

    suspend fun notifyPlayerFragments(force: Boolean) {
        // getInstance creates the updater on first use, so the non-null assertion holds.
        val updater = getInstance()!!
        for (listener in updater.listeners.keys) {
            listener.onProgressTick()
        }
    }

    /**
     * A corrupted store is rethrown as is, instead of being replaced with a default value.
     */
    override fun a(exception: CorruptionException): Any {
        throw exception
    }

    override fun b(data: e5.a_2): v5.d_2 {
        return v5.b_2.a
    }

    override fun load(url: String?, id: Long, callback: LoadCallback) {
        // A null URL launches nothing, so the callback is never invoked.
        if (url != null) {
            GlobalScope.launch(ThreadPools.background) {
                OnlinePlaylists.fetch(url, false, id, callback)
            }
        }
    }

    override fun d(configuration: v1.b_2): v1.d_2 {
        return w1.i_2(configuration.a, configuration.b, configuration.c, configuration.d, configuration.e)
    }

    // Returns true when the playlist was last updated longer than maxAge ago; -1 means never expires.
    suspend fun isOutdated(maxAge: Long, playlistId: Long): Boolean {
        // A playlist with no stored update time counts as updated at 0. It is therefore outdated
        // for any realistic maxAge. For example, with a one-day maxAge, a playlist updated two
        // days ago returns true.
        if (maxAge == -1L) {
            return false
        }
        val updatedAt: Long? = LibraryRepository.database.playlistDao().getUpdateTime(playlistId)
        return System.currentTimeMillis() - (updatedAt ?: 0L) > maxAge
    }

    override fun k(resource: g5.g0_2, options: e5.n_2): g5.g0_2 {
        return resource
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

        @JvmStatic
        suspend fun loadTracks(
            helpers: AppHelpers,
            fromPlaylist: Boolean,
            playlist: Playlist?,
            tracks: ArrayList<TrackEntry>?,
            markTracks: Boolean,
            update: Boolean,
            playlistId: Long,
            name: String?,
            callback: OnResultCallback?
        ) {
            var id = playlistId
            var result: ArrayList<TrackEntry>? = null
            val entries = playlist?.tracks
            // Entries are converted only when the playlist actually has tracks. In every other
            // case the caller's list is used unchanged.
            if (fromPlaylist && playlist != null && entries != null && entries.size > 0) {
                if (StreamSource.instance == null) {
                    StreamSource.instance = StreamSource()
                }
                if (StreamSource.instance != null) {
                    val converted = ArrayList<TrackEntry>()
                    result = converted
                    for (entry in entries) {
                        val info = TrackEntry()
                        info.id = entry.id
                        info.url = entry.url
                        info.title = entry.title
                        info.artist = entry.artist
                        info.imageUrl = entry.imageUrl
                        info.position = entry.position
                        info.rank = entry.rank
                        info.imageUrl = entry.imageUrl
                        info.rating = entry.rating
                        info.durationText = Formats.duration(entry.duration)
                        info.online = entry.online
                        val sourceType = entry.sourceType
                        // A source type of 0 is treated as unset. It is then derived from the URL:
                        // the two hearthis.at prefixes give 90, and any other URL, including null,
                        // gives 70.
                        if (sourceType.toInt() != 0) {
                            info.sourceType = sourceType
                        } else {
                            val url = info.url
                            val hearthis =
                                if (url != null && (url.startsWith("https://hearthis.at/") || url.startsWith("https://api-v2.hearthis.at/"))) 1 else 0
                            info.sourceType = if (hearthis != 0) 90.toByte() else 70.toByte()
                        }
                        converted.add(info)
                    }
                }
            } else {
                result = tracks
            }

            // An empty or null result posts an error toast through the main-thread handler. The
            // callback is still invoked afterwards, with that empty or null list.
            if (result == null || result.size == 0) {
                val app = BaseApplication.instance
                BaseApplication.handler.post(ToastRunnable(app, R.string.error, 0))
            } else if (fromPlaylist && playlist != null && entries != null && entries.size > 0) {
                if (update) {
                    LibraryRepository.updatePlaylist(playlist)
                } else {
                    LibraryRepository.addPlaylist(playlist)
                }
                val saved = playlist.tracks
                if (markTracks && saved != null) {
                    // Only ids above 0 are marked, so entries that have no stored id are skipped.
                    val ids = saved.map { it.id }.filter { it > 0L }
                    LibraryRepository.database.trackDao().updateTracks(5L, ids)
                }
                // From here on, the callback receives the playlist's own id instead of the
                // playlistId argument.
                id = playlist.id
                // Ids and online flags are copied back by index. This only happens when the saved
                // list and the converted list have the same length, so their positions can be
                // matched one to one.
                if (saved != null && saved.size == result.size) {
                    for (i in 0 until entries.size) {
                        result[i].id = saved[i].id
                        result[i].online = saved[i].online
                    }
                }
            }
            callback?.onResult(id, name, result)
        }

        @JvmStatic
        suspend fun runAfterTasks(helpers: AppHelpers, items: List<String>, onDone: Runnable?) {
            // The finally block runs onDone on the main thread even when processing an item
            // throws. The exception still propagates after onDone returns.
            try {
                for (item in items) {
                    PlayerController.instance.process(item)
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
        suspend fun invokeAllCollectingErrors(helpers: AppHelpers, migrations: List<Any?>, api: r0.d0_2) {
            val cleanUps = ArrayList<suspend () -> Unit>()
            api.a(r0.g_2(migrations, cleanUps, null))
            // Runs every clean-up; the first failure is rethrown with the later ones suppressed.
            var error: Throwable? = null
            for (cleanUp in cleanUps) {
                try {
                    cleanUp()
                } catch (t: Throwable) {
                    val first = error
                    if (first == null) {
                        error = t
                    } else {
                        first.addSuppressed(t)
                    }
                }
            }
            if (error != null) {
                throw error
            }
        }

        @JvmStatic
        fun toTrackEntities(tracks: List<TrackEntry>): ArrayList<PlaylistTrack> {
            val list = ArrayList<PlaylistTrack>()
            for (entry in tracks) {
                val track = PlaylistTrack()
                track.id = entry.id
                track.updateUrl(entry.url)
                track.addedAt = Date().time
                var s: String?
                s = entry.title
                // Null strings are stored as empty strings, so the entity fields are never null.
                if (s == null) s = ""
                track.title = s
                track.titleLower = track.titleLower.lowercase(Locale.ROOT)
                s = entry.artist
                if (s == null) s = ""
                track.artist = s
                // Locale.ROOT keeps the lowercase form independent of the device locale; in a
                // Turkish locale, for example, "I" would otherwise become a dotless "ı".
                track.artistLower = s.lowercase(Locale.ROOT)
                s = entry.imageUrl
                if (s == null) s = ""
                track.imageUrl = s
                s = entry.comment
                if (s == null) s = ""
                track.comment = s
                track.rating = entry.rating
                s = entry.durationText
                if (s == null) s = ""
                track.durationText = s
                track.online = entry.online
                track.sourceType = entry.sourceType
                list.add(track)
            }
            return list
        }

        @JvmStatic
        fun createDataStore(
            serializer: r0.k_2,
            migrations: List<Any?> = emptyList(),
            scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
            produceFile: () -> File
        ): r0.l0_2 {
            val initTasks = listOf(r0.d_2(migrations, null))
            return r0.l0_2(produceFile, serializer, initTasks, AppHelpers(), scope)
        }

        // Every known code currently resolves to the same action.
        @JvmStatic
        fun mapCodeToAction(code: Int) {
            val action = when (code) {
                65 -> MenuAction.UNKNOWN_ACTION
                66 -> MenuAction.UNKNOWN_ACTION
                68 -> MenuAction.UNKNOWN_ACTION
                69 -> MenuAction.UNKNOWN_ACTION
                80 -> MenuAction.UNKNOWN_ACTION
                81 -> MenuAction.UNKNOWN_ACTION
                34 -> MenuAction.UNKNOWN_ACTION
                63 -> MenuAction.UNKNOWN_ACTION
                72 -> MenuAction.UNKNOWN_ACTION
                74 -> MenuAction.UNKNOWN_ACTION
                in 83..91 -> MenuAction.UNKNOWN_ACTION
                93 -> MenuAction.UNKNOWN_ACTION
                96 -> MenuAction.UNKNOWN_ACTION
                700 -> MenuAction.UNKNOWN_ACTION
                1000 -> MenuAction.UNKNOWN_ACTION
                1300 -> MenuAction.UNKNOWN_ACTION
                1500 -> MenuAction.UNKNOWN_ACTION
                1700 -> MenuAction.UNKNOWN_ACTION
                else -> MenuAction.UNKNOWN_ACTION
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
        fun getSettings(): Settings {
            return Settings.instance
        }

        // The first line is the playlist header, every further line is a tab separated track.
        @JvmStatic
        fun parsePlaylist(stream: ByteArrayInputStream): Playlist? {
            val tracks = ArrayList<Track>()
            // Lines are split only on "\r\n", so a file that uses bare "\n" line endings is read
            // as a single header line. An empty stream returns null.
            val scanner = Scanner(stream).useDelimiter("\r\n")
            var playlist: Playlist? = null
            while (scanner.hasNext()) {
                val line = scanner.next()
                val columns = Regex("\t").split(line).toTypedArray()
                // The first line only creates the playlist header. Its name comes from column 4,
                // or is empty when that column is missing.
                if (playlist == null) {
                    playlist = Playlist()
                    if (columns.size > 3) {
                        columns[3]
                    }
                    playlist.name = if (columns.size > 4) columns[4] else ""
                    playlist.sourceHash = ""
                    playlist.details = ""
                } else if (columns.size >= 4) {
                    val track = Track()
                    // A non-numeric type column throws here. loadPlaylistFromUrl catches that and
                    // returns its empty fallback playlist instead.
                    val sourceType = columns[1].toByte()
                    track.sourceType = sourceType
                    var url: String? = columns[0]
                    // For example, "abc\t70\tT\tAl\tAr\tD\timg\t215" yields source type 70, a URL
                    // built by StreamSource.toUrl, and a duration of 215. Type 60 gets the "JAT_"
                    // prefix only once.
                    if (sourceType.toInt() == 90) {
                        url = HearthisSource.toUrl(url)
                    } else if (sourceType.toInt() == 60) {
                        if (url != null && !url.startsWith("JAT_")) url = "JAT_" + url
                    } else if (sourceType.toInt() == 70) {
                        url = StreamSource.toUrl(url)
                    }
                    if (url == null) url = ""
                    track.url = url
                    track.urlKey = TrackKeys.fromUrl(url)
                    track.addedAt = System.currentTimeMillis()
                    track.title = columns[2]
                    track.album = columns[3]
                    track.artist = columns[4]
                    track.details = columns[5]
                    track.imageUrl = columns[6]
                    var duration = 0
                    try {
                        // A missing or malformed duration falls back to 0 instead of aborting the
                        // whole parse.
                        duration = columns[7].toInt()
                    } catch (e: NumberFormatException) {
                    }
                    track.duration = duration
                    track.durationText = Formats.duration(duration)
                    // Any source type of 50 or higher marks the track as online.
                    track.online = if (sourceType >= 50) 1 else 0
                    tracks.add(track)
                }
            }
            // Tracks are attached only when at least one track line was parsed. Otherwise the
            // playlist keeps its default track list.
            if (playlist != null && tracks.size > 0) {
                playlist.tracks = tracks
            }
            return playlist
        }

        @JvmStatic
        fun getServerUrl(): String {
            // The region code is resolved once and cached in CursorColumns. Later calls reuse it
            // even if the device locale changes.
            if (CursorColumns.regionCode == null) {
                if (CursorColumns.countryCode == null) {
                    val country = BaseApplication.instance.resources.configuration.locale.country
                    CursorColumns.countryCode = country.lowercase(Locale.getDefault())
                }
                val code = CursorColumns.encode(CursorColumns.countryCode)
                CursorColumns.regionCode = code
                var known = false
                // A blank or unlisted code falls back to the encoded "global" region. That value
                // is also computed once and cached.
                if (!code.isBlank()) {
                    val region = CursorColumns.regionCode
                    // The set of known regions is built lazily, on the first lookup only.
                    if (CursorColumns.knownRegions == null) {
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
            // For this one region, Spanish and Portuguese users get the localized charts URL, and
            // everyone else gets the "pc" path.
            return if (region == "KnhFrn") {
                if (CursorColumns.languageName() != "spanish" && CursorColumns.languageName() != "portuguese") {
                    "${PrefKeys.chartsBaseUrl}/t/te/pc"
                } else {
                    PrefKeys.localizedChartsUrl
                }
            } else {
                "${PrefKeys.chartsBaseUrl}/t/te/$region"
            }
        }

        @JvmStatic
        fun getRegionUrl(): String {
            // Shares the cached country code with getServerUrl, so whichever method runs first
            // sets it for both.
            if (CursorColumns.countryCode == null) {
                val country = BaseApplication.instance.resources.configuration.locale.country
                CursorColumns.countryCode = country.lowercase(Locale.getDefault())
            }
            return if (CursorColumns.countryCode == "us") PrefKeys.usRegionUrl else PrefKeys.defaultRegionUrl
        }

        // Writes the weeks, days, hours and minutes part into the shared buffer; seconds are appended by the caller.
        @JvmStatic
        fun formatDuration(seconds: Long): StringBuffer {
            // Caller must hold TimeFormatter.lock, because the result is the shared
            // TimeFormatter.buffer, which is cleared and refilled on every call. Splitting uses
            // strict thresholds: 86400 seconds stays "24:00:", while 90061 seconds (1501 minutes,
            // 25 hours) becomes 1 day, 1 hour, 1 minute, written as "1d 1:01:".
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
            val buffer = TimeFormatter.buffer
            buffer.setLength(0)
            if (hours != 0) {
                if (days != 0) {
                    if (weeks != 0) {
                        buffer.append(weeks)
                        buffer.append("wk ")
                    }
                    buffer.append(days)
                    buffer.append("d ")
                }
                buffer.append(hours)
                buffer.append(":")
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
        fun loadPlaylistFromUrl(url: String): Playlist {
            val empty = Playlist()
            empty.type = "ONLINE"
            empty.tracks = ArrayList<Track>()
            // Any failure during download or parsing leaves the empty "ONLINE" playlist as the
            // result. The method therefore never returns null.
            var result = empty
            var closeable: Closeable? = null
            try {
                val data = NetworkClient.download(url)
                com.bumptech.glide.c_2.N(data, com.bumptech.glide.c_2.r())
                val text = Formats.text(data)
                val stream = ByteArrayInputStream(text.toByteArray(Charsets.UTF_8))
                closeable = stream
                val parsed = parsePlaylist(stream)
                // A null parse yields a fresh Playlist with an empty track list, but without the
                // "ONLINE" type set.
                if (parsed == null) {
                    val created = Playlist()
                    result = created
                    created.tracks = ArrayList<Track>()
                } else {
                    result = parsed
                    parsed.sourceHash = com.bumptech.glide.c_2.m(url.toByteArray(Charsets.UTF_8))
                }
            } catch (e: Exception) {
            } finally {
                if (closeable != null) {
                    // A RuntimeException from close is rethrown. Checked exceptions from close are
                    // ignored.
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
                // Parameters are added only when the first pair is non-empty. Each pair must hold
                // at least a key and a value.
                if (params != null && params.isNotEmpty() && params[0].isNotEmpty()) {
                    for (pair in params) {
                        bundle.putString(pair[0], pair[1])
                    }
                }
                // Nothing is logged while analytics is null. Once it is set, name must be non-null
                // or the assertion throws.
                val analytics = BaseApplication.analytics!!
                analytics.logEvent(name!!, bundle)
            }
        }

        @JvmStatic
        fun createTabsHolder(activity: AppCompatActivity, items: ArrayList<NameValuePair>, callback: r0.r): LocaleDialog {
            val dialog = LocaleDialog()
            // The dialog state lives in static fields, so creating a second dialog overwrites the
            // first one's activity, items and callback.
            LocaleDialog.activity = activity
            LocaleDialog.items = items
            LocaleDialog.callback = callback
            LocaleDialog.names = ArrayList<String>()
            for (item in items) {
                val names = LocaleDialog.names
                names?.add(item.name)
            }
            return dialog
        }

        @JvmStatic
        fun handleMenuAction(action: Int): Boolean {
            val activity: MainActivity? = BaseApplication.mainActivity
            // With no live activity the action is still reported as handled. The method returns
            // false only for codes that are not listed below.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return true
            }
            when (action) {
                63 -> {
                    val service = PlayerController.service
                    if (service != null) {
                        service.controller?.shutdown(service)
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
                    val position = BaseApplication.instance.tabPositions()[0]
                    activity.viewPager?.setCurrentItem(position)
                    activity.navigator?.showFragment(ThemeFragment())
                }

                103 -> {
                    val position = BaseApplication.instance.tabPositions()[8]
                    activity.viewPager?.setCurrentItem(position)
                }

                93 -> {
                    if (activity is MainActivity) {
                        activity.showMenuPage()
                    }
                }

                94 -> {
                    if (activity is MainActivity) {
                        activity.showMenuDialog()
                    }
                }

                95 -> try {
                    // The shown flag is set before showing the dialog, so it stays set even if
                    // showing fails.
                    RatePromptState.shown = true
                    val current: Activity? = BaseApplication.mainActivity
                    if (current != null) RateDialogFragment().show(current.fragmentManager, "")
                } catch (e: Exception) {
                }

                96 -> {
                    val intent = Intent(activity, SettingsActivity::class.java)
                    activity.startActivity(intent)
                }

                97 -> {
                    activity.viewPager?.setCurrentItem(BaseApplication.instance.tabPositions()[1])
                }

                98 -> {
                    showPaywall(activity, "menu", true)
                }

                99 -> {
                    UiUtils.openUrl(activity, "https://player-app.example/privacy-policy.html")
                }

                100 -> {
                    // Opens the ad inspector only in test mode and only while the activity is
                    // alive.
                    if (!activity.isFinishing && !activity.isDestroyed && AdManager.testMode) {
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
            // onOpen runs in the background and is not awaited before the activity starts.
            GlobalScope.launch {
                WebTasks.onOpen()
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun formatSeconds(seconds: Long): String {
            // The lock covers both the formatDuration call and the appended seconds, so another
            // thread cannot clear the shared buffer in between. For example, 3725 seconds gives
            // "1:02:" plus "05", which is "1:02:05". 125 seconds gives "2:05", because minutes are
            // padded only when an hours part is present.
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
                // launch already starts the job, so the extra start() call has no effect.
                TimerTasks.run(mode, time)
            }.start()
        }

        @JvmStatic
        fun showPaywall(context: Context, source: String, showToast: Boolean) {
            // paywallReady is set back to true only on the billing-unavailable path and the
            // exception path.
            BaseApplication.paywallReady = false
            BaseApplication.instance.checkPurchases()
            val subscribed = BillingHelper.subscribed
            // This condition is equivalent to testMode || subscribed, so in test mode the paywall
            // never opens.
            if ((AdManager.testMode && !subscribed) || subscribed) {
                if (showToast) {
                    Toast.makeText(context, R.string.ad_free_is_already_active, 0).show()
                }
                return
            }
            if (!BillingHelper.ready) {
                Toast.makeText(context, R.string.purchases_not_available, 0).show()
                BaseApplication.paywallReady = true
                return
            }
            try {
                val list = ArrayList<String>()
                list.add("weekly_ad_free")
                list.add("annual_ad_free")
                val builder = SkuDetailsParams.newBuilder().setType("subs").setSkusList(list)
                val client = BillingHelper.client
                // The SKU query runs asynchronously. The paywall activity starts without waiting
                // for its result.
                client?.querySkuDetailsAsync(builder.build(), com.applovin.exoplayer2.m.t_2(11))
                context.startActivity(Intent(context, PaywallActivity::class.java).setFlags(268435456))
                logEvent("paywall_opening_source_" + source, null)
            } catch (e: Exception) {
                logEvent("paywall_opening_source_" + source + "_show_exception", null)
                BaseApplication.paywallReady = true
            }
        }
    }
}
