/*
 * Groups unrelated helpers on one class. The companion holds static utilities for HTTP parsing,
 * lifecycle and saved-state plumbing, and playback actions that read the shared `player` field.
 * Instances stand in for okhttp's Authenticator and Dns, Glide's BitmapPool, CacheKeyUpdater and
 * ModelLoaderFactory, and ktor's ContentTypeMatcher, mostly with pass-through, no-op or
 * allocate-and-recycle bodies. The suspend methods rewrite playlist rows through
 * LibraryRepository.database, usually the current queue. When they touch the player, they call
 * refreshQueue before setTrackByPosition, so playback reads the rows just written.
 */
package app.http2

import adapters.BaseListAdapter
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CancellationSignal
import android.text.InputFilter
import android.text.Spannable
import android.text.method.KeyListener
import android.text.method.TransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import app.download.DispatcherHolder
import app.download.MediaUtils
import app.events.LibraryRefreshEvent
import app.norlalio.ControlsLayoutTask
import app.norlalio.FloatingPlayer
import app.playback.PlayerServiceConnection
import app.storage.LibraryRepository
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UnitModelLoader
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.playback.PlayerService
import app.media.query.TrackDaoImpl
import com.google.android.exoplayer2.AtExoPlayer
import io.ktor.http.ContentType
import io.ktor.http.ContentTypeMatcher
import kotlinx.coroutines.withContext
import app.model.Playlist
import app.model.TrackArtInfo
import app.track.Track
import okhttp3.Authenticator
import okhttp3.CipherSuite
import okhttp3.Dns
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.TlsVersion
import okhttp3.internal.connection.RealCall
import okhttp3.internal.http.StatusLine
import okhttp3.internal.immutableListOf
import okhttp3.internal.parseHexDigit
import okio.Buffer
import okio.ByteString
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.Callable
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ProtocolException
import java.net.Proxy
import java.net.UnknownHostException
import java.security.MessageDigest
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Collections
import java.util.Locale
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

// Library copies with no callers that need library-private parts were removed: okhttp Headers.headersOf, CacheControl.parse, Cookie date parsing, HttpUrl canonicalize, CipherSuite lookup; emoji2 handleDeleteSurroundingText; CardView padding; webkit IncompatibleApkWebViewProviderFactory; unidentified interfaces (toString, first-strong text direction).
open class HttpUtils() : Authenticator, Dns, Option.CacheKeyUpdater<Any>, BitmapPool, ContentTypeMatcher,
    ModelLoaderFactory<Any, Any> {

    /**
     * The variant argument is not stored, so every instance behaves like one built with the
     * no-argument constructor.
     */
    constructor(variant: Int) : this()

    companion object {
        @JvmField var defaultInstance: HttpUtils? = null
        // Shared service reference that the playback helpers read. When it is null they return 0,
        // false or null, or skip the player call entirely.
        @JvmField var player: PlayerService? = null
        // Each ...Sink field is a separate HttpUtils with identical behaviour. They differ only by
        // identity, which matters for the @Synchronized methods because each instance is its own
        // lock.
        @JvmField val callbackSink = HttpUtils()
        @JvmField val connectionSink = HttpUtils()
        @JvmField val bodySink = HttpUtils()
        @JvmField val eventSink = HttpUtils()
        @JvmField val EMPTY_STRINGS: Array<String> = emptyArray()
        @JvmField val dnsSink = HttpUtils()
        @JvmField val cookieSink = HttpUtils()
        @JvmField val imageSink = HttpUtils()
        @JvmField val requestSink = HttpUtils()
        @JvmField val trackSink = HttpUtils()
        @JvmField val rendererSink = HttpUtils()
        @JvmField val loaderSink = HttpUtils()
        @JvmField val dataSink = HttpUtils()
        @JvmField val scheduler = PlayerServiceConnection()

        // Builds a SavedStateHandle from one of two sources. With no restored bundle, the
        // savedState defaults are copied key by key, or an empty handle is made when both are
        // null. With a restored bundle, the defaults are ignored and the parallel "keys" and
        // "values" lists are zipped by index, so keys [a, b] and values [1, 2] give {a=1, b=2}.
        @JvmStatic
        fun syncBundleState(bundle: Bundle?, savedState: Bundle?): SavedStateHandle {
            return when {
                bundle == null -> {
                    if (savedState == null) SavedStateHandle()
                    else SavedStateHandle(savedState.keySet().associateWith { savedState.get(it) })
                }
                else -> {
                    val keys: ArrayList<*>? = bundle.getParcelableArrayList<android.os.Parcelable>("keys")
                    val values: ArrayList<*>? = bundle.getParcelableArrayList<android.os.Parcelable>("values")
                    // A missing list or a length mismatch throws IllegalStateException with the
                    // given message rather than building a partial handle.
                    check(keys != null && values != null && keys.size == values.size) {
                        "Invalid bundle passed as restored state"
                    }
                    // Every key is cast to String, so a non-string key throws ClassCastException.
                    // With duplicate keys, associate keeps the later value.
                    SavedStateHandle(keys.indices.associate { keys[it] as String to values[it] })
                }
            }
        }

        // Scans [startIndex, endIndex) and returns the first index whose class matches the
        // request, or endIndex if none does. Date characters are digits, ASCII letters, ':',
        // characters at or above DEL, and control characters other than tab. With invert false it
        // finds the first date character; with invert true it finds the first delimiter, e.g. "12
        // Mar" from 0 gives 2.
        @JvmStatic
        fun indexOfDelimiter(value: String, startIndex: Int, endIndex: Int, invert: Boolean): Int {
            var index = startIndex
            while (index < endIndex) {
                val char = value[index]
                val isDateCharacter = if (char < ' ') {
                    if (char != '\t') {
                        true
                    } else {
                        false
                    }
                } else if (char >= '\u007f') {
                    true
                } else if (char in '0'..'9' || char in 'a'..'z' || char in 'A'..'Z' || char == ':') {
                    true
                } else {
                    false
                }

                // The class test is flipped by invert, so one loop serves both searches.
                if (isDateCharacter == !invert) {
                    return index
                }
                index += 1
            }
            return endIndex
        }

        // The scheme match is exact and case-sensitive, so "HTTP" or any other scheme yields -1.
        @JvmStatic
        fun defaultPort(scheme: String): Int = when (scheme) {
            "http" -> 80
            "https" -> 443
            else -> -1
        }

        @JvmStatic
        fun dispatchLifecycleEvent(activity: Activity, event: Lifecycle.Event) {
            if (activity is LifecycleOwner) {
                val lifecycle = activity.lifecycle
                if (lifecycle is LifecycleRegistry) {
                    lifecycle.handleLifecycleEvent(event)
                }
            }
        }

        @JvmStatic
        fun getDurationSafeBlocking(): Long {
            val service = player
            if (service != null && !service.isInactive) {
                try {
                    return service.mediaPlayer!!.durationMainThread
                } catch (e: Exception) {
                }
            }
            return 0L
        }

        @JvmStatic
        @Throws(IOException::class)
        fun handshake(session: SSLSession): Handshake {
            val empty = emptyList<Certificate>()
            val cipherSuite = session.cipherSuite ?: throw IllegalStateException("cipherSuite == null")
            if (cipherSuite == "TLS_NULL_WITH_NULL_NULL" || cipherSuite == "SSL_NULL_WITH_NULL_NULL") {
                throw IOException("cipherSuite == $cipherSuite")
            }
            val suite = CipherSuite.forJavaName(cipherSuite)
            val protocol = session.protocol ?: throw IllegalStateException("tlsVersion == null")
            if ("NONE" == protocol) {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersion = TlsVersion.forJavaName(protocol)
            // An unverified peer is not an error here: SSLPeerUnverifiedException yields an empty
            // peer list, as does a null array.
            val peerCertificates = try {
                session.peerCertificates?.let { immutableListOf(*it) } ?: empty
            } catch (e: SSLPeerUnverifiedException) {
                empty
            }
            val localCertificates = session.localCertificates?.let { immutableListOf(*it) } ?: empty
            // The peer list is already computed here.
            return Handshake.get(tlsVersion, suite, peerCertificates, localCertificates)
        }

        @JvmStatic
        fun getCurrentPath(): String? {
            return player?.currentTrack?.videoId
        }

        @JvmStatic
        fun initLifecycleDispatcher(activity: Activity) {
            // From API 29, lifecycle events come through activity callbacks in addition to the
            // report fragment; the fragment is added once per activity (lifecycle-runtime's own code,
            // whose callbacks class is internal to it).
            ReportFragment.injectIfNeededIn(activity)
        }

        @JvmStatic
        fun isEndToEndHeader(name: String): Boolean {
            return !"Connection".equals(name, ignoreCase = true) &&
                !"Keep-Alive".equals(name, ignoreCase = true) &&
                !"Proxy-Authenticate".equals(name, ignoreCase = true) &&
                !"Proxy-Authorization".equals(name, ignoreCase = true) &&
                !"TE".equals(name, ignoreCase = true) &&
                !"Trailers".equals(name, ignoreCase = true) &&
                !"Transfer-Encoding".equals(name, ignoreCase = true) &&
                !"Upgrade".equals(name, ignoreCase = true)
        }

        @JvmStatic
        fun isHttpUrl(url: String): Boolean {
            // `all` is true on an empty string, so empty and whitespace-only input return false
            // before any file check.
            if (url.all { Character.isWhitespace(it) }) return false
            return File(url).exists() ||
                url.startsWith("content://") ||
                url.lowercase(Locale.getDefault()).startsWith("http://") ||
                url.lowercase(Locale.getDefault()).startsWith("https://")
        }

        @JvmStatic
        fun isPercentEncoded(start: Int, end: Int, source: String): Boolean {
            return start + 2 < end &&
                source[start] == '%' &&
                source[start + 1].parseHexDigit() != -1 &&
                source[start + 2].parseHexDigit() != -1
        }

        @JvmStatic
        fun isServiceActive(): Boolean {
            return player != null && PlayerService.currentSession?.isFullscreen == true
        }

        @JvmStatic
        fun remainingDataLength(length: Int, flags: Int, padding: Int): Int {
            var dataLength = length
            if (flags and 8 != 0) {
                dataLength--
            }
            // Padding larger than what remains throws IOException instead of returning a negative
            // length.
            if (padding > dataLength) {
                throw IOException("PROTOCOL_ERROR padding $padding > remaining length $dataLength")
            }
            return dataLength - padding
        }

        @JvmStatic
        fun parseStatusLine(statusLine: String): StatusLine {
            val protocol: Protocol
            val codeStart: Int

            if (statusLine.startsWith("HTTP/1.")) {
                codeStart = 9
                // Index 8 must be the space after the version; the length test comes first so that
                // the index read cannot fail.
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // Subtracting '0' turns the minor-version character into its digit, and only 0 and
                // 1 are accepted.
                protocol = when (statusLine[7] - '0') {
                    0 -> Protocol.HTTP_1_0
                    1 -> Protocol.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $statusLine")
                }
            } else if (statusLine.startsWith("ICY ")) {
                protocol = Protocol.HTTP_1_0
                codeStart = 4
            } else if (statusLine.startsWith("SOURCETABLE ")) {
                protocol = Protocol.HTTP_1_1
                codeStart = 12
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            val codeEnd = codeStart + 3
            if (statusLine.length < codeEnd) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // A code that is not numeric, such as "2x0", throws instead of yielding a bad status.
            val code = statusLine.substring(codeStart, codeEnd).toIntOrNull()
                ?: throw ProtocolException("Unexpected status line: $statusLine")

            val message = when {
                // A line ending right after the code gets an empty message. Otherwise exactly one
                // space must follow, and the message starts one character past codeEnd.
                statusLine.length <= codeEnd -> ""
                statusLine[codeEnd] != ' ' -> throw ProtocolException("Unexpected status line: $statusLine")
                else -> statusLine.substring(codeStart + 4)
            }

            return StatusLine(protocol, code, message)
        }

        // Set bits of defaultsMask replace startIndex (1), endIndex (2) and plusIsSpace (4) with their defaults
        @JvmStatic
        fun decodeUrlComponent(
            source: String,
            startIndex: Int,
            endIndex: Int,
            plusIsSpace: Boolean,
            defaultsMask: Int,
        ): String {
            val start = if ((defaultsMask and 1) != 0) 0 else startIndex
            val limit = if ((defaultsMask and 2) != 0) source.length else endIndex
            val plus = if ((defaultsMask and 4) != 0) false else plusIsSpace
            // Fast path: scans for the first '%', or '+' when plus is set. If none is found, the
            // range is returned unchanged with no buffer allocated.
            var i = start
            while (i < limit) {
                val c = source[i]
                if (c == '%' || (c == '+' && plus)) {
                    // The prefix before the first special character is copied as is, and decoding
                    // continues from i.
                    val out = Buffer().apply { writeUtf8(source, start, i) }
                    while (i < limit) {
                        val codePoint = source.codePointAt(i)
                        // An escape needs both following characters before limit and accepted by
                        // parseHexDigit; otherwise the '%' is copied literally.
                        if (codePoint == '%'.code && i + 2 < limit) {
                            val d1 = source[i + 1].parseHexDigit()
                            val d2 = source[i + 2].parseHexDigit()
                            if (d1 != -1 && d2 != -1) {
                                // Escapes are written as raw bytes, and readUtf8 decodes them
                                // together at the end, so "%C3%A9" becomes one character. With
                                // plus on, "a%20b+c" becomes "a b c".
                                out.writeByte((d1 shl 4) + d2)
                                // charCount of '%' is 1, so this moves past the '%' and both hex
                                // digits.
                                i += Character.charCount(codePoint) + 2
                                continue
                            }
                        } else if (codePoint == '+'.code && plus) {
                            out.writeByte(' '.code)
                            i++
                            continue
                        }
                        // Any other code point, including a '%' without two hex digits, is copied
                        // as UTF-8. A surrogate pair advances by two chars.
                        out.writeUtf8CodePoint(codePoint)
                        i += Character.charCount(codePoint)
                    }
                    return out.readUtf8()
                }
                i++
            }
            return source.substring(start, limit)
        }

        @JvmStatic
        fun certificatePin(certificate: X509Certificate): String {
            return "sha256/" + sha256PublicKey(certificate).base64()
        }

        @JvmStatic
        suspend fun insertTracksAfter(owner: HttpUtils, trackIds: Collection<*>, position: Int, playlist: Playlist) {
            var index = 0
            for (trackId in trackIds) {
                LibraryRepository.database.playlistTrackDao().insertEntry(index + position + 1, playlist.id, (trackId as Number).toLong())
                index++
            }
        }

        @JvmStatic
        suspend fun insertTrackIdsAfter(owner: HttpUtils, trackIds: LongArray, position: Int, playlist: Playlist) {
            for (i in trackIds.indices) {
                LibraryRepository.database.playlistTrackDao().insertEntry(position + i + 1, playlist.id, trackIds[i])
            }
        }

        @JvmStatic
        suspend fun insertTrackIds(owner: HttpUtils, trackIds: LongArray, playlistId: Long) {
            for (trackId in trackIds) {
                LibraryRepository.database.playlistTrackDao().insertTracks(playlistId, listOf(trackId))
            }
        }

        @JvmStatic
        fun refreshAdapter(receiver: BaseListAdapter) {
            receiver.reload()
            (receiver as RecyclerView.Adapter<*>).notifyDataSetChanged()
            EventBus.getDefault().post(LibraryRefreshEvent())
        }

        @JvmStatic
        fun refreshMainActivity(activity: Activity) {
            if (activity is MainActivity) {
                val fragment = activity.playlistsFragment
                // The playlists fragment reloads only when it is added.
                if (fragment != null && fragment.isAdded) {
                    activity.playlistsFragment?.reload()
                }
            }
        }

        @JvmStatic
        suspend fun applyTrackIds(index: Int, autoPlay: Boolean) {
            player?.setTrackByPosition(index, true, autoPlay)
        }

        @JvmStatic
        fun sha256PublicKey(certificate: X509Certificate): ByteString {
            val publicKey = certificate.publicKey.encoded
            return ByteString.of(*publicKey).sha256()
        }

        @JvmStatic
        fun resolveSwipeAction(view: View, x: Float): Boolean? {
            val positionMs = if (player != null && !player!!.isInactive) {
                try {
                    player!!.mediaPlayer!!.currentPositionMainThread
                } catch (e: Exception) {
                    // On a read failure, 4 is written into PlayerService.playerState and the
                    // position is taken as 0.
                    PlayerService.playerState = 4
                    0L
                }
            } else 0L

            if (positionMs > 500 && x < view.width * 0.35) return false

            val posMs = if (player != null && !player!!.isInactive) {
                try {
                    player!!.mediaPlayer!!.currentPositionMainThread
                } catch (e: Exception) {
                    PlayerService.playerState = 4
                    0L
                }
            } else 0L

            // With no player, both position and duration are 0, so 0 < 0 fails and the result is
            // null.
            return if (posMs < getDurationSafeBlocking() && x > view.width * 0.65) true else null
        }

        @JvmStatic
        fun checkOffsetAndCount(offset: Int, count: Int, length: Int) {
            if (offset < 0 || count > length) {
                throw IndexOutOfBoundsException("fromIndex: $offset, toIndex: $count, size: $length")
            }
            if (offset > count) {
                throw IllegalArgumentException("fromIndex: $offset > toIndex: $count")
            }
        }

        @JvmStatic
        fun connectFailed(call: RealCall, socketAddress: InetSocketAddress, proxy: Proxy, ioe: IOException?) {}

        @JvmStatic
        fun parseQueryParams(query: String): ArrayList<String?> {
            val result = ArrayList<String?>()
            var start = 0
            // do-while runs at least once, so an empty query yields ["", null], and a trailing '&'
            // adds one more empty name with null.
            do {
                var end = query.indexOf('&', start)
                if (end == -1) end = query.length
                val separator = query.indexOf('=', start)
                // An '=' found past the next '&' belongs to a later pair, so the current pair has
                // no value.
                if (separator == -1 || separator > end) {
                    result.add(query.substring(start, end))
                    result.add(null)
                } else {
                    result.add(query.substring(start, separator))
                    result.add(query.substring(separator + 1, end))
                }
                start = end + 1
            } while (start <= query.length)
            return result
        }
    }

    open suspend fun syncTrackIds(targetPlaylistId: Long, playlist: Playlist?): Boolean {
        // Returns false when playlist is null, the target id is negative, or there is no current
        // queue. Otherwise it runs the queue's own query, collects the resulting ids, clears the
        // rows of playlist.id and inserts the ids under targetPlaylistId.
        val current = LibraryRepository.database.playlistDao().getCurrentQueue()
        if (playlist == null || targetPlaylistId < 0L || current == null) return false
        val tracks = LibraryRepository.database.trackDao().queryTracksByFlow(SimpleSQLiteQuery(current.buildQuery().toString()))
        val ids = ArrayList<Long>()
        // Each row is cast to TrackArtInfo, so a query returning another row type throws
        // ClassCastException.
        tracks.forEach { ids.add((it as TrackArtInfo).id) }
        LibraryRepository.database.playlistTrackDao().deleteAllTracks(playlist.id)
        LibraryRepository.database.playlistTrackDao().insertTracks(targetPlaylistId, ids)
        return true
    }

    open fun wrapTransformationMethod(transformationMethod: TransformationMethod?): TransformationMethod? {
        // Returns null for any input.
        return null
    }

    open suspend fun getCurrentPosition(): Long {
        // Falls back to 0 when there is no player.
        return player?.currentTrackProgress() ?: 0L
    }

    open suspend fun deleteFolder(path: String) {
        // Deletes every library track file under path, plus any parent folder left empty. It then
        // removes the matching database rows, refreshes listeners and refreshes the player queue.
        // A path that does not exist returns at once with no database or queue work.
        if (!File(path).exists()) return
        val deletedPaths = HashSet<String>()
        val deletedFolders = HashSet<String>()
        val trackDao = LibraryRepository.database.trackDao() as TrackDaoImpl
        // Matches the exact path or anything below it. The LIKE pattern is the escaped path with
        // "/%" appended, so "/m/a" does not match "/m/ab.mp3".
        val query = RoomSQLiteQuery.acquire("select path from track where path = ? or path like ? || '/%' escape '\\'", 2)
        query.bindString(1, path)
        // Backslash is escaped first so that the backslashes added for % and _ are not doubled.
        // For example, "/m/a_b" becomes "/m/a\_b" and matches only that folder, not "/m/aXb".
        query.bindString(2, path.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"))
        // Runs the select outside a transaction. The cursor is closed and the pooled query
        // released in finally, even if reading fails.
        val paths = CoroutinesRoom.execute(trackDao.database, false, CancellationSignal(), Callable {
            val cursor = trackDao.database.query(query, null)
            try {
                val result = ArrayList<String>(cursor.count)
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(0))
                }
                result
            } finally {
                cursor.close()
                query.release()
            }
        })
        // Only the file's immediate parent is checked for emptiness, so emptied grandparent
        // folders stay on disk.
        for (trackPath in paths) {
            val file = File(trackPath)
            if (file.exists()) {
                val parentFile = file.parentFile
                file.delete()
                // The path is recorded whether or not delete() succeeded, so its row is removed
                // either way.
                deletedPaths.add(trackPath)
                val isFolderEmpty = parentFile?.list()?.isEmpty() == true
                if (isFolderEmpty) {
                    parentFile!!.delete()
                    deletedFolders.add(parentFile.absolutePath)
                }
            }
        }
        // Rows are removed only for files that existed on disk. Tracks whose files were already
        // missing keep their rows.
        if (deletedPaths.isNotEmpty()) {
            val dao = LibraryRepository.database.trackDao() as TrackDaoImpl
            // All row deletions share one transaction, and each pooled statement is released in
            // finally.
            dao.database.withTransaction {
                for (deletedPath in deletedPaths) {
                    val statement = dao.deleteTrackByPath.acquire()
                    statement.bindString(1, deletedPath)
                    try {
                        statement.executeUpdateDelete()
                    } finally {
                        dao.deleteTrackByPath.release(statement)
                    }
                }
            }
            EventBus.getDefault().post(LibraryRefreshEvent())
        }
        // The queue refresh runs on the service's dispatcher even when nothing was deleted.
        val service = player
        if (service != null) {
            withContext(service.dispatcher) { service.refreshQueue(-1) }
        }
    }

    @Synchronized
    open fun resumeOverlay() {
        val service = player
        // The overlay is resumed for a downloaded file on ExoPlayer; otherwise it is resumed only
        // for a video file.
        if (!(service?.mediaPlayer is AtExoPlayer && DispatcherHolder.isDownloadedUri(getCurrentPath()))) {
            if (!MediaUtils.isVideoExtension(getCurrentPath())) {
                return
            }
        }
        val floatingPlayer = PlayerService.currentSession
        // Makes the floating player's views visible again, including its expanded controls.
        // Nothing happens without a session.
        floatingPlayer?.setViewsVisible(true, floatingPlayer.expandedControlViews)
    }

    open suspend fun insertTracks(playlistId: Long, tracks: Collection<Long?>) {
        // Null ids are skipped. Each remaining id gets its own insert call, in iteration order.
        for (trackId in tracks) {
            if (trackId != null) {
                LibraryRepository.database.playlistTrackDao().insertTracks(playlistId, listOf(trackId))
            }
        }
    }

    open fun filterInputs(arr: Array<InputFilter>?): Array<InputFilter>? = arr

    open fun getKeyListener(keyListener: KeyListener?): KeyListener? = keyListener

    open fun getProviderInfo(resolveInfo: ResolveInfo?): ProviderInfo {
        // Throws for every input.
        throw IllegalStateException("Unable to get provider info prior to API 19")
    }

    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    open fun isPreferred(): Boolean = false

    open fun isSupported(): Boolean = false

    open suspend fun isPlaying(): Boolean {
        val service = player ?: return false
        return service.isPlayerActive()
    }

    open fun isSpanAllowed(spannable: Spannable?): Boolean = false

    /**
     * A zero maximum plus put recycling and get allocating means this pool never keeps a bitmap.
     */
    override fun getMaxSize(): Long = 0

    override fun setSizeMultiplier(sizeMultiplier: Float) {}

    override fun put(bitmap: Bitmap) {
        // The bitmap is recycled at once, so callers must not draw it after handing it in.
        bitmap.recycle()
    }

    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun lookup(hostname: String): List<InetAddress> {
        // Returns every address the system resolver reports. A NullPointerException from the
        // resolver is rethrown as UnknownHostException with the NPE as its cause, so callers see
        // one exception type.
        try {
            val addresses = InetAddress.getAllByName(hostname)
            return addresses.toList()
        } catch (npe: NullPointerException) {
            throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                initCause(npe)
            }
        }
    }

    open fun onCreateInputConnection(ic: InputConnection?, info: EditorInfo?): InputConnection? = ic

    /**
     * Adds nothing to the digest, so the option's value never changes the cache key.
     */
    override fun update(bytes: ByteArray, value: Any, messageDigest: MessageDigest) {}

    /**
     * Like get, always a new bitmap, never a reused one.
     */
    override fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun contains(contentType: ContentType): Boolean {
        // Beyond ContentType.Application.Json, any "application/...+json" type matches. Its text is
        // rebuilt from type and subtype when it has parameters.
        return contentType.match(ContentType.Application.Json) || run {
            // For example, "application/vnd.api+json; charset=utf-8" is reduced to
            // "application/vnd.api+json" and matches.
            val withoutParameters = if (contentType.parameters.isEmpty()) contentType else ContentType(contentType.contentType, contentType.contentSubtype)
            withoutParameters.toString().let { s ->
                s.startsWith("application/") && s.endsWith("+json")
            }
        }
    }

    override fun trimMemory(level: Int) {}

    override fun clearMemory() {}

    override fun teardown() {}

    open suspend fun playTracks(trackId: Long, trackIds: List<Long>?) {
        // Replaces the queue with trackIds and plays trackId's position in the new queue, falling
        // back to the first entry when it is not found. A null trackIds leaves the queue empty,
        // and with no current queue nothing happens.
        val playlist = LibraryRepository.database.playlistDao().getCurrentQueue() ?: return
        LibraryRepository.database.playlistTrackDao().deleteAllTracks(playlist.id)
        if (trackIds != null) {
            LibraryRepository.database.playlistTrackDao().insertTracks(playlist.id, trackIds.toMutableList())
        }
        // A missing position comes back as null and is mapped to -1, which selects the fallback
        // below.
        val index = LibraryRepository.database.playlistTrackDao().getPosition(playlist.id, trackId) ?: -1
        // The refresh comes before setTrackByPosition so that the player indexes the rows written
        // above.
        player?.refreshQueue()
        if (index >= 0) {
            player?.setTrackByPosition(index, true, true)
        } else {
            player?.setTrackByPosition(0, true, true)
        }
        player?.notifyStateChanged("com.atp.playlistchanged.not.sticky")
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        // Returning null makes okhttp give up on an authentication challenge instead of retrying
        // with credentials.
        return null
    }

    open suspend fun playTrackList(tracks: ArrayList<Track>?) {
        // Collects the ids in list order, with a null list giving an empty queue, then hands off
        // to replaceQueue.
        val ids = ArrayList<Long>()
        if (tracks != null) {
            for (i in 0 until tracks.size) {
                ids.add(tracks[i].id)
            }
        }
        replaceQueue(ids)
    }

    /**
     * The Unit loader passes the model through unchanged as its data.
     */
    override fun build(factory: MultiModelLoaderFactory): ModelLoader<Any, Any> = UnitModelLoader.getInstance()

    open suspend fun replaceQueue(trackIds: Collection<Long>) {
        // Clears and refills the current queue, refreshes the player and starts the first entry.
        // Unlike replaceQueueWithIds, it posts no playlist-changed notification.
        val playlist = LibraryRepository.database.playlistDao().getCurrentQueue() ?: return
        LibraryRepository.database.playlistTrackDao().deleteAllTracks(playlist.id)
        LibraryRepository.database.playlistTrackDao().insertTracks(playlist.id, trackIds.toMutableList())
        player?.refreshQueue()
        player?.setTrackByPosition(0, true, true)
    }

    open suspend fun replaceQueueWithIds(trackIds: LongArray?) {
        // A null array leaves the queue empty, but the player is still refreshed and told to play
        // entry 0.
        val playlist = LibraryRepository.database.playlistDao().getCurrentQueue() ?: return
        LibraryRepository.database.playlistTrackDao().deleteAllTracks(playlist.id)
        if (trackIds != null) {
            LibraryRepository.database.playlistTrackDao().insertTracks(playlist.id, trackIds.toList())
        }
        player?.refreshQueue()
        player?.setTrackByPosition(0, true, true)
        player?.notifyStateChanged("com.atp.playlistchanged.not.sticky")
    }

    open fun queryActivities(manager: PackageManager, intent: Intent): List<ResolveInfo> {
        // Always empty; the manager and intent are not consulted.
        return Collections.emptyList()
    }

    open fun onSeekStateChanged(isSeeking: Boolean) {}

    open fun onStopStateChanged(isStopped: Boolean) {}

    open fun onLoadingStateChanged(isLoading: Boolean) {}

    open fun onTrackLoadChanged(isTrackLoading: Boolean) {}

    open suspend fun copyPlaylistToCurrent(playlistId: Long?): Boolean {
        // Returns false when playlistId is null or there is no current queue. Otherwise the
        // queue's rows are replaced by the playlist's track ids. The player is not refreshed here.
        val current = LibraryRepository.database.playlistDao().getCurrentQueue()
        if (playlistId == null || current == null) return false
        val mediaIds = LibraryRepository.database.playlistTrackDao().getTrackIds(playlistId)
        LibraryRepository.database.playlistTrackDao().deleteAllTracks(current.id)
        LibraryRepository.database.playlistTrackDao().insertTracks(current.id, mediaIds)
        return true
    }

    @Synchronized
    open fun finishActivity() {
        when (val activity = BaseApplication.mainActivity) {
            null -> {}
            else -> when {
                !activity.isFinishing && !activity.isDestroyed -> {
                    activity.hideFloatingPlayer()
                }
            }
        }
    }

    @Synchronized
    open fun setTouchVisible(visible: Boolean) {
        // Does nothing when there is no floating session.
        val floatingPlayer = PlayerService.currentSession
        if (floatingPlayer != null) {
            // The visibility change is posted to FloatingPlayer.mainHandler, not run on the calling thread.
            FloatingPlayer.mainHandler.post(ControlsLayoutTask(floatingPlayer, visible))
        }
    }

    @Synchronized
    open fun updateBounds(startPositionMs: Int, durationMs: Int, percentage: Int, totalTracks: Int) {
        val service = player
        // Same gate as resumeOverlay: a downloaded file on ExoPlayer, or a video file.
        if (!(service?.mediaPlayer is AtExoPlayer && DispatcherHolder.isDownloadedUri(getCurrentPath()))) {
            if (!MediaUtils.isVideoExtension(getCurrentPath())) {
                return
            }
        }
        // Passes the four values through, with a fixed final argument of 0f.
        PlayerService.currentSession?.setPlayerBounds(startPositionMs, durationMs, percentage, totalTracks, 0f)
    }

    open fun onVisible() {}

    open fun onHidden() {}

    @Synchronized
    open fun pauseOverlay() {
        val service = player
        if (!(service?.mediaPlayer is AtExoPlayer && DispatcherHolder.isDownloadedUri(getCurrentPath()))) {
            if (!MediaUtils.isVideoExtension(getCurrentPath())) {
                return
            }
        }
        PlayerService.currentSession?.openPlayerLock()
    }
}
