package app.http2

import adapters.BaseListAdapter
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.Spannable
import android.text.method.KeyListener
import android.text.method.TransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView
import androidx.cardview.widget.CardView
import androidx.emoji2.text.EmojiSpan
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.playback.PlayerService
import dao.PlaylistDaoCallable
import dao.PlaylistDaoImpl
import dao.PlaylistQueryCallable
import dao.StateDao
import dao.TrackDaoCallable
import app.media.query.TrackDaoImpl
import dao.TrackQueryCallable
import engine.PlaybackScheduler
import engine.ReloadTask
import engine.WebEngine
import events.ListChangedEvent
import kotlinx.coroutines.withContext
import app.model.Playlist
import app.track.Track
import storage.Repository
import util.StreamPaths
import web.VisibilityTask
import web.WebPlayer
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ProtocolException
import java.net.Proxy
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Calendar
import java.util.Collections
import java.util.GregorianCalendar
import java.util.Locale
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

/**
 * Static helpers read the shared player field and treat null as "no service", falling back to 0,
 * false or no action.
 */
open class HttpUtils() : yb.q_2, ab.b_2, ab.o_2, ab.q_2, e5.l_2, g2.u_2, h5.d_2, hb.c0_2, i0.i_2, o8.g_2,
    r9.g_2, k5.y_2 {

    /**
     * variant is not stored, so this behaves exactly like the no-argument constructor.
     */
    constructor(variant: Int) : this()

    companion object {
        @JvmField var defaultInstance: HttpUtils? = null
        @JvmField var player: PlayerService? = null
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
        @JvmField val scheduler = PlaybackScheduler()

        // With no bundle, the handle is seeded from every key of savedState, or left empty when
        // that is null too.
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
                    // Restored state must hold parallel "keys" and "values" lists of equal size;
                    // otherwise IllegalStateException is thrown.
                    check(keys != null && values != null && keys.size == values.size) {
                        "Invalid bundle passed as restored state"
                    }
                    // The key at index i pairs with the value at index i; a key that is not a
                    // String throws ClassCastException.
                    SavedStateHandle(keys.indices.associate { keys[it] as String to values[it] })
                }
            }
        }

        // Scans value[startIndex, endIndex) for the first date character (invert false) or the
        // first non-date character (invert true), returning endIndex when there is none. For "Sun,
        // 06" from 0 with invert true, this returns 3, the comma.
        @JvmStatic
        fun indexOfDelimiter(value: String, startIndex: Int, endIndex: Int, invert: Boolean): Int {
            var index = startIndex
            while (index < endIndex) {
                val char = value[index]
                // Control characters other than tab count as date characters, as do non-ASCII
                // characters, letters, digits and ':'.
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

                if (isDateCharacter == !invert) {
                    return index
                }
                index += 1
            }
            return endIndex
        }

        // Any scheme other than "http" or "https" gives -1.
        @JvmStatic
        fun defaultPort(scheme: String): Int = when (scheme) {
            "http" -> 80
            "https" -> 443
            else -> -1
        }

        @JvmStatic
        fun dispatchLifecycleEvent(activity: Activity, event: Lifecycle.Event) {
            // Only a LifecycleRegistry can be driven by hand, so other lifecycles are left
            // untouched.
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
            if (service != null && !service.isIdle()) {
                try {
                    return service.engine!!.durationMainThread
                } catch (e: Exception) {
                }
            }
            return 0L
        }

        @JvmStatic
        @Throws(IOException::class)
        fun handshake(session: SSLSession): ab.t_2 {
            val empty = emptyList<Certificate>()
            // The null suites name a session with no cipher in use, so they fail the handshake
            // with an IOException.
            val cipherSuite = session.cipherSuite ?: throw IllegalStateException("cipherSuite == null")
            if (cipherSuite == "TLS_NULL_WITH_NULL_NULL" || cipherSuite == "SSL_NULL_WITH_NULL_NULL") {
                throw IOException("cipherSuite == $cipherSuite")
            }
            val suite = ab.k_2.b.lookupCipherSuite(cipherSuite)
            val protocol = session.protocol ?: throw IllegalStateException("tlsVersion == null")
            if ("NONE" == protocol) {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersion = ab.p0_2.a(protocol)
            // An unverified peer yields an empty certificate list rather than an error.
            val peerCertificates = try {
                session.peerCertificates?.let { bb.h_2.g(*it) } ?: empty
            } catch (e: SSLPeerUnverifiedException) {
                empty
            }
            val localCertificates = session.localCertificates?.let { bb.h_2.g(*it) } ?: empty
            // The peer list is already computed here, and the lambda just returns it.
            return ab.t_2(tlsVersion, suite, localCertificates) { peerCertificates }
        }

        @JvmStatic
        fun getCurrentPath(): String? {
            return player?.currentTrackData?.path
        }

        @JvmStatic
        fun handleDeleteSurroundingText(
            connection: InputConnection?,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean,
        ): Boolean {
            // Negative lengths or missing objects return false before the text is read.
            if (editable == null || connection == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // Only a collapsed selection (a plain cursor) is handled
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            var deleteStart: Int
            var deleteEnd: Int
            if (inCodePoints) {
                // Walk back over the requested code points; an unpaired surrogate gives -1
                deleteStart = run findStart@{
                    var remaining = Math.max(beforeLength, 0)
                    // The cursor must lie inside the text; otherwise the search gives -1 and
                    // nothing is deleted.
                    if (selectionStart >= 0 && editable.length >= selectionStart && remaining >= 0) {
                        var index = selectionStart
                        var waitingForHighSurrogate = false
                        while (true) {
                            if (remaining == 0) {
                                return@findStart index
                            }
                            index--
                            if (index < 0) {
                                return@findStart if (waitingForHighSurrogate) -1 else 0
                            }
                            val char = editable[index]
                            if (waitingForHighSurrogate) {
                                if (!Character.isHighSurrogate(char)) {
                                    return@findStart -1
                                }
                                remaining--
                                waitingForHighSurrogate = false
                            } else if (!Character.isSurrogate(char)) {
                                remaining--
                            } else if (Character.isHighSurrogate(char)) {
                                return@findStart -1
                            } else {
                                waitingForHighSurrogate = true
                            }
                        }
                    }
                    -1
                }
                // Walk forward over the requested code points; an unpaired surrogate gives -1
                deleteEnd = run findEnd@{
                    var remaining = Math.max(afterLength, 0)
                    val length = editable.length
                    if (selectionEnd >= 0 && length >= selectionEnd && remaining >= 0) {
                        var index = selectionEnd
                        var waitingForLowSurrogate = false
                        while (true) {
                            if (remaining == 0) {
                                return@findEnd index
                            }
                            if (index >= length) {
                                return@findEnd if (waitingForLowSurrogate) -1 else length
                            }
                            val char = editable[index]
                            if (waitingForLowSurrogate) {
                                if (!Character.isLowSurrogate(char)) {
                                    return@findEnd -1
                                }
                                remaining--
                                index++
                                waitingForLowSurrogate = false
                            } else if (!Character.isSurrogate(char)) {
                                remaining--
                                index++
                            } else if (Character.isLowSurrogate(char)) {
                                return@findEnd -1
                            } else {
                                index++
                                waitingForLowSurrogate = true
                            }
                        }
                    }
                    -1
                }
                if (deleteStart == -1 || deleteEnd == -1) {
                    return false
                }
            } else {
                // In code-unit mode the range is clamped, so cursor 2 with beforeLength 5 starts
                // at 0.
                deleteStart = Math.max(selectionStart - beforeLength, 0)
                deleteEnd = Math.min(selectionEnd + afterLength, editable.length)
            }
            // Deletion happens only when an EmojiSpan overlaps the range; otherwise false is
            // returned and the text is untouched.
            val spans = editable.getSpans(deleteStart, deleteEnd, EmojiSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    // The range grows to cover every overlapping emoji span in full, so no half of
                    // an emoji is left behind.
                    deleteStart = Math.min(spanStart, deleteStart)
                    deleteEnd = Math.max(spanEnd, deleteEnd)
                }
                val from = Math.max(deleteStart, 0)
                val to = Math.min(deleteEnd, editable.length)
                // The delete is wrapped in a batch edit so the connection sees one change.
                connection.beginBatchEdit()
                editable.delete(from, to)
                connection.endBatchEdit()
                return true
            }
            return false
        }

        @JvmStatic
        fun initLifecycleDispatcher(activity: Activity) {
            // From API 29, lifecycle events come through activity callbacks in addition to the
            // report fragment.
            if (Build.VERSION.SDK_INT >= 29) {
                activity.registerActivityLifecycleCallbacks(ReportFragment.LifecycleCallbacks())
            }
            val manager = activity.fragmentManager
            val fragment = manager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")
            // The tag check keeps the report fragment from being added twice to the same activity.
            if (fragment == null) {
                manager.beginTransaction()
                    .add(ReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")
                    .commit()
                // Pending transactions run now, so the fragment is attached before this method
                // returns.
                manager.executePendingTransactions()
            }
        }

        // The listed names are the hop-by-hop headers, matched without regard to case; any other
        // name is end-to-end.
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
            // An empty or all-whitespace string is rejected before any file lookup.
            if (url.all { Character.isWhitespace(it) }) return false
            return File(url).exists() ||
                url.startsWith("content://") ||
                url.lowercase(Locale.getDefault()).startsWith("http://")
        }

        @JvmStatic
        fun isPercentEncoded(start: Int, end: Int, source: String): Boolean {
            // All three characters must lie before end, so a trailing "%4" at the limit is not
            // treated as encoded.
            return start + 2 < end &&
                source[start] == '%' &&
                bb.f_2.l(source[start + 1]) != -1 &&
                bb.f_2.l(source[start + 2]) != -1
        }

        @JvmStatic
        fun isServiceActive(): Boolean {
            return player != null && PlayerService.webPlayer?.isActive == true
        }

        // When flag bit 0x8 is set, one byte of length is used up before the padding is
        // subtracted. With length 10, flags 8 and padding 3, the result is 6.
        @JvmStatic
        fun remainingDataLength(length: Int, flags: Int, padding: Int): Int {
            var dataLength = length
            if (flags and 8 != 0) {
                dataLength--
            }
            // Padding longer than the data left is a protocol error and throws IOException.
            if (padding > dataLength) {
                throw IOException("PROTOCOL_ERROR padding $padding > remaining length $dataLength")
            }
            return dataLength - padding
        }

        @JvmStatic
        fun headersOf(vararg namesAndValues: String): ab.v_2 {
            // Arguments alternate name and value, so an odd count throws IllegalArgumentException.
            require(namesAndValues.size % 2 == 0) { "Expected alternating header names and values" }
            // Trimming works on a copy, so the caller's array keeps its original strings.
            val values = namesAndValues.copyOf()
            values.indices.forEach { i ->
                requireNotNull(values[i]) { "Headers cannot be null" }
                values[i] = values[i].trim()
            }
            var i = 0
            val size = values.size
            while (i < size) {
                val name = values[i]
                val value = values[i + 1]
                // Each pair is checked by StateDao before the header set is built, so invalid
                // input fails here, not later.
                StateDao.checkHeaderName(name)
                StateDao.checkHeaderValue(value, name)
                i += 2
            }
            return ab.v_2(values)
        }

        @JvmStatic
        fun parseCacheControl(headers: ab.v_2): ab.c_2 {
            var noCache = false
            var noStore = false
            var maxAgeSeconds = -1
            var sMaxAgeSeconds = -1
            var isPrivate = false
            var isPublic = false
            var mustRevalidate = false
            var maxStaleSeconds = -1
            var minFreshSeconds = -1
            var onlyIfCached = false
            var noTransform = false
            var immutable = false
            var canUseHeaderValue = true
            var headerValue: String? = null

            // Headers are stored as name/value pairs, so the pair count is half the array size.
            for (i in 0 until headers.a.size / 2) {
                val name = headers.d(i)
                val value = headers.i(i)
                if (name.equals("Cache-Control", ignoreCase = true)) {
                    if (headerValue != null) {
                        canUseHeaderValue = false
                    } else {
                        headerValue = value
                    }
                } else {
                    if (name.equals("Pragma", ignoreCase = true)) {
                        canUseHeaderValue = false
                    } else {
                        continue
                    }
                }

                var pos = 0
                while (pos < value.length) {
                    val tokenStart = pos
                    // A directive ends at '=', ',' or ';'; only '=' brings a parameter.
                    while (pos < value.length && !"=,;".contains(value[pos])) {
                        pos++
                    }
                    val directive = value.substring(tokenStart, pos).trim()

                    val parameter: String?
                    if (pos == value.length || value[pos] == ',' || value[pos] == ';') {
                        // At the end of the value this steps one past the end, which ends the
                        // loop.
                        pos++
                        parameter = null
                    } else {
                        pos++
                        while (pos < value.length && (value[pos] == ' ' || value[pos] == '\t')) {
                            pos++
                        }
                        // A quoted parameter runs to the next double quote; an unquoted one runs
                        // to the next ',' or ';'.
                        if (pos < value.length && value[pos] == '"') {
                            pos++
                            val end = value.indexOf('"', pos)
                            parameter = value.substring(pos, end)
                            pos = end + 1
                        } else {
                            val valueStart = pos
                            while (pos < value.length && !",;".contains(value[pos])) {
                                pos++
                            }
                            parameter = value.substring(valueStart, pos).trim()
                        }
                    }

                    when {
                        "no-cache".equals(directive, ignoreCase = true) -> noCache = true
                        "no-store".equals(directive, ignoreCase = true) -> noStore = true
                        "max-age".equals(directive, ignoreCase = true) -> maxAgeSeconds = bb.f_2.n(-1, parameter)
                        "s-maxage".equals(directive, ignoreCase = true) -> sMaxAgeSeconds = bb.f_2.n(-1, parameter)
                        "private".equals(directive, ignoreCase = true) -> isPrivate = true
                        "public".equals(directive, ignoreCase = true) -> isPublic = true
                        "must-revalidate".equals(directive, ignoreCase = true) -> mustRevalidate = true
                        "max-stale".equals(directive, ignoreCase = true) -> maxStaleSeconds = bb.f_2.n(Integer.MAX_VALUE, parameter)
                        "min-fresh".equals(directive, ignoreCase = true) -> minFreshSeconds = bb.f_2.n(-1, parameter)
                        "only-if-cached".equals(directive, ignoreCase = true) -> onlyIfCached = true
                        "no-transform".equals(directive, ignoreCase = true) -> noTransform = true
                        "immutable".equals(directive, ignoreCase = true) -> immutable = true
                    }
                }
            }

            if (!canUseHeaderValue) {
                headerValue = null
            }

            return ab.c_2(noCache, noStore, maxAgeSeconds, sMaxAgeSeconds,
                isPrivate, isPublic, mustRevalidate, maxStaleSeconds, minFreshSeconds,
                onlyIfCached, noTransform, immutable, headerValue)
        }

        @JvmStatic
        fun parseStatusLine(statusLine: String): fb.i_2 {
            val protocol: ab.g0_2
            val codeStart: Int

            // "HTTP/1.x " needs at least 9 characters: the minor version at index 7 must be 0 or
            // 1, and index 8 must be a space.
            if (statusLine.startsWith("HTTP/1.")) {
                codeStart = 9
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                protocol = when (statusLine[7] - '0') {
                    0 -> ab.g0_2.HTTP_1_0
                    1 -> ab.g0_2.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $statusLine")
                }
            } else if (statusLine.startsWith("ICY ")) {
                protocol = ab.g0_2.HTTP_1_0
                codeStart = 4
            } else if (statusLine.startsWith("SOURCETABLE ")) {
                protocol = ab.g0_2.HTTP_1_1
                codeStart = 12
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // The code is exactly three characters. For example, "HTTP/1.1 200 OK" gives code 200
            // and message "OK", and "HTTP/1.1 200" gives an empty message.
            val codeEnd = codeStart + 3
            if (statusLine.length < codeEnd) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            val code = statusLine.substring(codeStart, codeEnd).toIntOrNull()
                ?: throw ProtocolException("Unexpected status line: $statusLine")

            val message = when {
                statusLine.length <= codeEnd -> ""
                // A fourth digit or any non-space after the code is rejected.
                statusLine[codeEnd] != ' ' -> throw ProtocolException("Unexpected status line: $statusLine")
                else -> statusLine.substring(codeStart + 4)
            }

            return fb.i_2(protocol, code, message)
        }

        @JvmStatic
        fun parseDate(length: Int, value: String): Long {
            // Tokens are runs of date characters; each is tried against the time, day, month and
            // year patterns, and each field is filled once at most.
            var pos = indexOfDelimiter(value, 0, length, false)
            val matcher = ab.n_2.m.matcher(value)

            var second = -1
            var minute = -1
            var hour = -1
            var dayOfMonth = -1
            var month = -1
            var year = -1

            while (pos < length) {
                val end = indexOfDelimiter(value, pos + 1, length, true)
                matcher.region(pos, end)

                when {
                    hour == -1 && matcher.usePattern(ab.n_2.m).matches() -> {
                        hour = matcher.group(1).toInt()
                        minute = matcher.group(2).toInt()
                        second = matcher.group(3).toInt()
                    }
                    dayOfMonth == -1 && matcher.usePattern(ab.n_2.l).matches() -> {
                        dayOfMonth = matcher.group(1).toInt()
                    }
                    month == -1 && matcher.usePattern(ab.n_2.k).matches() -> {
                        val monthString = matcher.group(1).lowercase(Locale.US)
                        val monthIndex = ab.n_2.k.pattern().indexOf(monthString)
                        // The month comes from the match's offset within the month pattern's own
                        // text, divided by 4, and month - 1 is passed to the calendar below.
                        month = monthIndex / 4
                    }
                    year == -1 && matcher.usePattern(ab.n_2.j).matches() -> {
                        year = matcher.group(1).toInt()
                    }
                }

                pos = indexOfDelimiter(value, end + 1, length, false)
            }

            // Two-digit years are widened: 94 becomes 1994 and 05 becomes 2005. The first rule
            // runs first, so a year it widens never reaches the second.
            if (year in 70..99) year += 1900
            if (year in 0..69) year += 2000

            // A missing or out-of-range field throws IllegalArgumentException instead of producing
            // a partial date.
            require(year >= 1601)
            require(month != -1)
            require(dayOfMonth in 1..31)
            require(hour in 0..23)
            require(minute in 0..59)
            require(second in 0..59)

            val calendar = GregorianCalendar(bb.h_2.b)
            // With leniency off, a day such as 31 in a 30-day month throws when the time is read,
            // instead of rolling over.
            calendar.isLenient = false
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month - 1)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, second)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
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
            // With nothing to decode, the substring is returned as-is; the builder is created only
            // at the first '%', or the first '+' when plusIsSpace is set.
            val start = if ((defaultsMask and 1) != 0) 0 else startIndex
            val limit = if ((defaultsMask and 2) != 0) source.length else endIndex
            val plus = if ((defaultsMask and 4) != 0) false else plusIsSpace
            var i = start
            while (i < limit) {
                val c = source[i]
                if (c == '%' || (c == '+' && plus)) {
                    val out = nb.g_2().apply { f0(start, i, source) }
                    while (i < limit) {
                        val codePoint = source.codePointAt(i)
                        // An escape needs both following characters before limit and accepted by
                        // bb.f_2.l; otherwise the '%' is copied literally.
                        if (codePoint == '%'.code && i + 2 < limit) {
                            val d1 = bb.f_2.l(source[i + 1])
                            val d2 = bb.f_2.l(source[i + 2])
                            if (d1 != -1 && d2 != -1) {
                                out.X((d1 shl 4) + d2)
                                // This skips the '%' and its two characters, so "a%41" resumes
                                // after index 3.
                                i += Character.charCount(codePoint) + 2
                                continue
                            }
                        } else if (codePoint == '+'.code && plus) {
                            out.X(' '.code)
                            i++
                            continue
                        }
                        out.l0(codePoint)
                        i += Character.charCount(codePoint)
                    }
                    return out.r()
                }
                i++
            }
            return source.substring(start, limit)
        }

        @JvmStatic
        fun certificatePin(certificate: X509Certificate): String {
            return "sha256/" + sha256PublicKey(certificate).b()
        }

        // Tracks are inserted at position + 1 onward in iteration order, so position 4 with three
        // ids fills 5, 6 and 7. Each id must be a Number, or a ClassCastException is thrown.
        @JvmStatic
        suspend fun insertTracksAfter(owner: HttpUtils, trackIds: Collection<*>, position: Int, playlist: Playlist) {
            var index = 0
            for (trackId in trackIds) {
                Repository.db.playlistDao().insertTrackAt(index + position + 1, playlist.id, (trackId as Number).toLong())
                index++
            }
        }

        @JvmStatic
        suspend fun insertTrackIdsAfter(owner: HttpUtils, trackIds: LongArray, position: Int, playlist: Playlist) {
            for (i in trackIds.indices) {
                Repository.db.playlistDao().insertTrackAt(position + i + 1, playlist.id, trackIds[i])
            }
        }

        @JvmStatic
        suspend fun insertTrackIds(owner: HttpUtils, trackIds: LongArray, playlistId: Long) {
            for (trackId in trackIds) {
                Repository.db.playlistDao().insertTrack(playlistId, trackId)
            }
        }

        @JvmStatic
        fun cacheCipherSuite(owner: HttpUtils, javaName: String): ab.k_2 {
            val suite = ab.k_2(javaName)
            ab.k_2.d[javaName] = suite
            return suite
        }

        @JvmStatic
        fun refreshAdapter(receiver: BaseListAdapter) {
            // The adapter reloads before notifying, so the RecyclerView rebinds against fresh
            // data, and the event is posted after that.
            receiver.reload()
            (receiver as RecyclerView.Adapter<*>).notifyDataSetChanged()
            qb.e_2.b().e(ListChangedEvent())
        }

        @JvmStatic
        fun refreshMainActivity(activity: Activity) {
            if (activity is MainActivity) {
                val fragment = activity.playlistsFragment
                // The playlists fragment reloads only when fragment.A() is true.
                if (fragment != null && fragment.A()) {
                    activity.playlistsFragment?.reload()
                }
            }
        }

        @JvmStatic
        suspend fun applyTrackIds(index: Int, autoPlay: Boolean) {
            player?.selectTrack(index, true, autoPlay)
        }

        @JvmStatic
        fun sha256PublicKey(certificate: X509Certificate): nb.j_2 {
            val publicKey = certificate.publicKey.encoded
            return hb.w_2.E(0, -1234567890, publicKey).c("SHA-256")
        }

        @JvmStatic
        fun resolveSwipeAction(view: View, x: Float): Boolean? {
            // If reading the position fails, playerState is set to 4 and the position is treated
            // as 0.
            val positionMs = if (player != null && !player!!.isIdle()) {
                try {
                    player!!.engine!!.currentPositionMainThread
                } catch (e: Exception) {
                    PlayerService.playerState = 4
                    0L
                }
            } else 0L

            // False means the tap was in the left 35% after more than 500 ms. True means the right
            // 35% with the position short of the duration, and null covers everything else.
            if (positionMs > 500 && x < view.width * 0.35) return false

            val posMs = if (player != null && !player!!.isIdle()) {
                try {
                    player!!.engine!!.currentPositionMainThread
                } catch (e: Exception) {
                    PlayerService.playerState = 4
                    0L
                }
            } else 0L

            return if (posMs < getDurationSafeBlocking() && x > view.width * 0.65) true else null
        }

        // Set bits of defaultsMask replace startIndex (1), endIndex (2), alreadyEncoded (8), strict (0x10),
        // plusIsSpace (0x20), unicodeAllowed (0x40) and charset (0x80) with their defaults
        @JvmStatic
        fun percentEncode(
            source: String,
            startIndex: Int,
            endIndex: Int,
            encodeSet: String,
            alreadyEncoded: Boolean,
            strict: Boolean,
            plusIsSpace: Boolean,
            unicodeAllowed: Boolean,
            charset: Charset?,
            defaultsMask: Int,
        ): String {
            val start = if ((defaultsMask and 1) != 0) 0 else startIndex
            val limit = if ((defaultsMask and 2) != 0) source.length else endIndex
            val encoded = if ((defaultsMask and 8) != 0) false else alreadyEncoded
            val isStrict = if ((defaultsMask and 0x10) != 0) false else strict
            val plus = if ((defaultsMask and 0x20) != 0) false else plusIsSpace
            val unicode = if ((defaultsMask and 0x40) != 0) false else unicodeAllowed
            val encodeCharset = if ((defaultsMask and 0x80) != 0) null else charset

            // The loop returns early with a plain substring when no code point needs encoding.
            var i = start
            while (i < limit) {
                val codePoint = source.codePointAt(i)
                if (codePoint >= 0x20 && codePoint != 0x7F && (codePoint < 0x80 || unicode) &&
                    !encodeSet.contains(codePoint.toChar()) &&
                    (codePoint != '%'.code || encoded && (!isStrict || isPercentEncoded(i, limit, source))) &&
                    (codePoint != '+'.code || !plus)
                ) {
                    i += Character.charCount(codePoint)
                    continue
                }

                val out = nb.g_2().apply { f0(start, i, source) }
                var encodedCharBuffer: nb.g_2? = null

                while (i < limit) {
                    val current = source.codePointAt(i)
                    // When alreadyEncoded is set, tab, LF, FF and CR are dropped from the output
                    // rather than escaped.
                    if (!encoded || current != '\t'.code && current != '\n'.code && current != 0x0C && current != '\r'.code) {
                        // The form encode set is recognised by identity, as a marker for form bodies
                        if (current == ' '.code && encodeSet === " !\"#\$&'()+,/:;<=>?@[\\]^`{|}~") {
                            out.g0("+")
                        } else if (current == '+'.code && plus) {
                            // With plusIsSpace, a literal '+' is escaped as %2B unless the input
                            // is already encoded, in which case it is kept.
                            out.g0(if (encoded) "+" else "%2B")
                        } else if (current >= 0x20 && current != 0x7F && (current < 0x80 || unicode) &&
                            !encodeSet.contains(current.toChar()) &&
                            (current != '%'.code || encoded && (!isStrict || isPercentEncoded(i, limit, source)))
                        ) {
                            out.l0(current)
                        } else {
                            val buffer = encodedCharBuffer ?: nb.g_2().also { encodedCharBuffer = it }
                            // A non-UTF-8 charset encodes the code point's characters in that
                            // charset; otherwise the code point goes into the buffer directly.
                            if (encodeCharset != null && encodeCharset != Charsets.UTF_8) {
                                val end = Character.charCount(current) + i
                                require(i >= 0) { "beginIndex < 0: $i" }
                                require(end >= i) { "endIndex < beginIndex: $end < $i" }
                                require(end <= source.length) { "endIndex > string.length: $end > ${source.length}" }
                                if (encodeCharset == Charsets.UTF_8) {
                                    buffer.f0(i, end, source)
                                } else {
                                    val bytes = source.substring(i, end).toByteArray(encodeCharset)
                                    buffer.v(0, bytes.size, bytes)
                                }
                            } else {
                                buffer.l0(current)
                            }
                            // Every buffered byte becomes '%' plus two entries of ab.x_2.k, taken
                            // from the high and low four bits. Byte 0xE9 uses indices 14 and 9.
                            while (!buffer.j0()) {
                                val byte = buffer.readByte().toInt() and 0xff
                                out.X('%'.code)
                                out.X(ab.x_2.k[byte shr 4 and 0xf].code)
                                out.X(ab.x_2.k[byte and 0xf].code)
                            }
                        }
                    }
                    i += Character.charCount(current)
                }
                return out.r()
            }
            return source.substring(start, limit)
        }

        // count is an end index: the range checks throw IndexOutOfBoundsException before the
        // ordering check throws IllegalArgumentException.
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
        fun connectFailed(call: eb.n_2, socketAddress: InetSocketAddress, proxy: Proxy, ioe: IOException?) {}

        // The result alternates name and value, with null for a name that has no '='. "a=1&b"
        // gives [a, 1, b, null], and "" gives ["", null] because the loop body always runs once.
        @JvmStatic
        fun parseQueryParams(query: String): ArrayList<String?> {
            val result = ArrayList<String?>()
            var start = 0
            do {
                var end = query.indexOf('&', start)
                if (end == -1) end = query.length
                val separator = query.indexOf('=', start)
                if (separator == -1 || separator > end) {
                    result.add(query.substring(start, end))
                    result.add(null)
                } else {
                    result.add(query.substring(start, separator))
                    result.add(query.substring(separator + 1, end))
                }
                // A trailing '&' still yields one more empty name with a null value.
                start = end + 1
            } while (start <= query.length)
            return result
        }
    }

    open suspend fun syncTrackIds(targetPlaylistId: Long, playlist: Playlist?): Boolean {
        val current = Repository.db.stateDao().currentPlaylist()
        // Nothing is changed when playlist is null, the target id is negative, or there is no
        // current playlist.
        if (playlist == null || targetPlaylistId < 0L || current == null) return false
        val tracks = Repository.db.trackDao().queryTracks(jb.e_2(current.buildQuery().toString()))
        val ids = ArrayList<Long>()
        (tracks ?: emptyList()).forEach { ids.add(it.id) }
        // This clears playlist.id, then inserts into targetPlaylistId the ids of the current
        // playlist's query.
        Repository.db.playlistDao().clearPlaylist(playlist.id)
        Repository.db.playlistDao().insertTracks(targetPlaylistId, ids)
        return true
    }

    open fun wrapTransformationMethod(transformationMethod: TransformationMethod?): TransformationMethod? {
        return null
    }

    open suspend fun getCurrentPosition(): Long {
        return player?.currentPosition() ?: 0L
    }

    open suspend fun deleteFolder(path: String) {
        if (!File(path).exists()) return
        val deletedPaths = HashSet<String>()
        val deletedFolders = HashSet<String>()
        val trackDao = Repository.db.trackDao() as TrackDaoImpl
        // The "/%" suffix matches only entries below the folder, so "/music" does not match
        // "/music2/a".
        val query = r1.f0_2.a(2, "select path from track where path = ? or path like ? || '/%'")
        query.Z(1, path)
        query.Z(2, path)
        @Suppress("UNCHECKED_CAST")
        val paths = com.bumptech.glide.c_2.n(
            trackDao.database, CancellationSignal(), TrackQueryCallable(trackDao, query, 9)
        ) as List<String>
        for (trackPath in paths) {
            val file = File(trackPath)
            if (file.exists()) {
                val parentFile = file.parentFile
                file.delete()
                deletedPaths.add(trackPath)
                // Only the direct parent is removed, and only once its last file is gone.
                val isFolderEmpty = parentFile?.list()?.isEmpty() == true
                if (isFolderEmpty) {
                    parentFile!!.delete()
                    deletedFolders.add(parentFile.absolutePath)
                }
            }
        }
        // Database rows are deleted and the repository refreshed only when at least one file was
        // removed.
        if (deletedPaths.isNotEmpty()) {
            val dao = Repository.db.trackDao() as TrackDaoImpl
            ea.s_2.M(dao.database, TrackDaoCallable(dao, deletedPaths, 2))
            Repository.INSTANCE.refresh()
        }
        val service = player
        if (service != null) {
            // The reload runs on the service's own context, after the database changes.
            withContext(service.serviceContext, ReloadTask(service, -1, null))
        }
    }

    @Synchronized
    open fun resumeOverlay() {
        val service = player
        // The overlay is resumed for a stream on WebEngine; otherwise it is resumed only when
        // l_2.s accepts the current path.
        if (!(service?.engine is WebEngine && StreamPaths.isStream(getCurrentPath()))) {
            if (!kotlin.jvm.internal.l_2.s(getCurrentPath())) {
                return
            }
        }
        PlayerService.webPlayer?.resume()
    }

    open suspend fun insertTracks(playlistId: Long, tracks: Collection<Long?>) {
        for (trackId in tracks) {
            if (trackId != null) {
                Repository.db.playlistDao().insertTrack(playlistId, trackId)
            }
        }
    }

    /**
     * Lookups are cached under the requested name. A miss retries with the TLS_/SSL_ prefix
     * swapped, so both spellings share one instance.
     */
    @Synchronized
    open fun lookupCipherSuite(javaName: String): ab.k_2 {
        var suite = ab.k_2.d[javaName]
        if (suite == null) {
            val name = when {
                javaName.startsWith("TLS_") -> "SSL_" + javaName.substring(4)
                javaName.startsWith("SSL_") -> "TLS_" + javaName.substring(4)
                else -> javaName
            }
            // A brand-new suite is created only when neither spelling is cached.
            suite = ab.k_2.d[name] ?: ab.k_2(javaName)
            ab.k_2.d[javaName] = suite
        }
        return suite
    }

    open fun filterInputs(arr: Array<InputFilter>?): Array<InputFilter>? = arr

    open fun getKeyListener(keyListener: KeyListener?): KeyListener? = keyListener

    open fun getProviderInfo(resolveInfo: ResolveInfo?): ProviderInfo {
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
        return service.isPlaying()
    }

    open fun isSpanAllowed(spannable: Spannable?): Boolean = false

    override fun a(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun b(value: Any): Any = value.toString()

    override fun c(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun createWebView(webView: WebView?): WebViewProviderBoundaryInterface {
        throw UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily")
    }

    override fun d(hostname: String): List<InetAddress> {
        try {
            // A NullPointerException from the lookup is rethrown as UnknownHostException, cause
            // kept, so callers see an IOException.
            val addresses = InetAddress.getAllByName(hostname)
            return addresses.toList()
        } catch (npe: NullPointerException) {
            throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                initCause(npe)
            }
        }
    }

    open fun onCreateInputConnection(ic: InputConnection?, info: EditorInfo?): InputConnection? = ic

    override fun e(bytes: ByteArray, value: Any?, messageDigest: MessageDigest) {}

    override fun f(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun g(contentType: o8.f_2): Boolean {
        // Beyond o8.d_2.a, any "application/...+json" type matches. Its text is rebuilt from c and
        // d when b is non-empty.
        return contentType.b(o8.d_2.a) || run {
            val withoutParameters = if (contentType.b.isEmpty()) contentType else o8.f_2(contentType.c, contentType.d)
            withoutParameters.toString().let { s ->
                s.startsWith("application/") && s.endsWith("+json")
            }
        }
    }

    override fun getDropDataProvider(): DropDataContentProviderBoundaryInterface {
        throw UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily")
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        throw UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily")
    }

    // 1 for the first strong left-to-right character, 0 for right-to-left, 2 when none is found
    override fun h(length: Int, s: CharSequence): Int {
        var result = 2
        var i = 0
        while (i < length && result == 2) {
            result = when (Character.getDirectionality(s[i])) {
                Character.DIRECTIONALITY_LEFT_TO_RIGHT,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> 1
                Character.DIRECTIONALITY_RIGHT_TO_LEFT,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> 0
                else -> 2
            }
            i++
        }
        return result
    }

    override fun i(level: Int) {}

    override fun j() {}

    open suspend fun playTracks(trackId: Long, trackIds: List<Long>?) {
        val playlist = Repository.db.stateDao().currentPlaylist() ?: return
        Repository.db.playlistDao().clearPlaylist(playlist.id)
        if (trackIds != null) {
            Repository.db.playlistDao().insertTracks(playlist.id, trackIds.toMutableList())
        }
        // A missing trackId falls back to index 0. The queue is reloaded before selection, so the
        // index refers to the new queue.
        val index = Repository.db.playlistDao().indexOfTrack(playlist.id, trackId) ?: -1
        player?.reloadQueue()
        if (index >= 0) {
            player?.selectTrack(index, true, true)
        } else {
            player?.selectTrack(0, true, true)
        }
        player?.notifyQueueChanged()
    }

    override fun k(route: ab.o0_2?, response: ab.l0_2): ab.i0_2? {
        return null
    }

    open suspend fun playTrackList(tracks: ArrayList<Track>?) {
        val ids = ArrayList<Long>()
        if (tracks != null) {
            for (i in 0 until tracks.size) {
                ids.add(tracks[i].id)
            }
        }
        replaceQueue(ids)
    }

    override fun l(factory: k5.c0_2): k5.x_2 = k5.f0_2.a

    open suspend fun replaceQueue(trackIds: Collection<Long>) {
        val playlist = Repository.db.stateDao().currentPlaylist() ?: return
        Repository.db.playlistDao().clearPlaylist(playlist.id)
        Repository.db.playlistDao().insertTracks(playlist.id, trackIds.toMutableList())
        player?.reloadQueue()
        player?.selectTrack(0, true, true)
    }

    override fun m(): Array<String> = EMPTY_STRINGS

    open suspend fun replaceQueueWithIds(trackIds: LongArray?) {
        val playlist = Repository.db.stateDao().currentPlaylist() ?: return
        Repository.db.playlistDao().clearPlaylist(playlist.id)
        if (trackIds != null) {
            val playlistDao = Repository.db.playlistDao() as PlaylistDaoImpl
            ea.s_2.M(playlistDao.database, PlaylistDaoCallable(playlistDao, trackIds, playlist.id, 1))
        }
        player?.reloadQueue()
        player?.selectTrack(0, true, true)
        player?.notifyQueueChanged()
    }

    open fun queryActivities(manager: PackageManager, intent: Intent): List<ResolveInfo> {
        return Collections.emptyList()
    }

    open fun onSeekStateChanged(isSeeking: Boolean) {}

    open fun onStopStateChanged(isStopped: Boolean) {}

    open fun onLoadingStateChanged(isLoading: Boolean) {}

    open fun onTrackLoadChanged(isTrackLoading: Boolean) {}

    open fun updateCardPadding(cardViewDelegate: qb.i_2, radius: Float) {
        val backgroundDelegate = cardViewDelegate.b as n.a_2
        val useCompatPadding = (cardViewDelegate.c as CardView).useCompatPadding
        val elevation = cardViewDelegate.w()

        // The background is reset and invalidated only when radius, compat padding or elevation
        // actually changed.
        if (radius != backgroundDelegate.e ||
            backgroundDelegate.f != useCompatPadding ||
            backgroundDelegate.g != elevation
        ) {
            backgroundDelegate.e = radius
            backgroundDelegate.f = useCompatPadding
            backgroundDelegate.g = elevation
            backgroundDelegate.c(null)
            backgroundDelegate.invalidateSelf()
        }

        // Without compat padding the padding is zero. With it, padding is rounded up so it is
        // never below the computed shadow size.
        if (!(cardViewDelegate.c as CardView).useCompatPadding) {
            cardViewDelegate.F(0, 0, 0, 0)
        } else {
            val currentRadius = (cardViewDelegate.b as n.a_2).e
            val maxShadowSize = (cardViewDelegate.b as n.a_2).a
            val horizontalPadding = Math.ceil(n.b_2.a(currentRadius, maxShadowSize, cardViewDelegate.w()).toDouble()).toInt()
            val verticalPadding = Math.ceil(n.b_2.b(currentRadius, maxShadowSize, cardViewDelegate.w()).toDouble()).toInt()
            cardViewDelegate.F(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        }
    }

    open suspend fun copyPlaylistToCurrent(playlistId: Long?): Boolean {
        val current = Repository.db.stateDao().currentPlaylist()
        if (playlistId == null || current == null) return false
        val playlistDao = Repository.db.playlistDao() as PlaylistDaoImpl
        // The media ids are read before the current playlist is cleared, so copying a playlist
        // onto itself keeps its tracks.
        val query = r1.f0_2.a(1, "select media_id from playlist_track where playlist_id = ?")
        query.m0(1, playlistId)
        @Suppress("UNCHECKED_CAST")
        val mediaIds = com.bumptech.glide.c_2.n(
            playlistDao.database, CancellationSignal(), PlaylistQueryCallable(playlistDao, query, 0)
        ) as List<Long>
        Repository.db.playlistDao().clearPlaylist(current.id)
        Repository.db.playlistDao().insertTracks(current.id, mediaIds)
        return true
    }

    @Synchronized
    open fun finishActivity() {
        when (val activity = BaseApplication.mainActivity) {
            null -> {}
            else -> when {
                // A finishing or destroyed activity is not refreshed.
                !activity.isFinishing && !activity.isDestroyed -> {
                    activity.refreshUi()
                }
            }
        }
    }

    @Synchronized
    open fun setTouchVisible(visible: Boolean) {
        val webPlayer = PlayerService.webPlayer
        if (webPlayer != null) {
            // The visibility change is posted to WebPlayer.handler, not run on the calling thread.
            WebPlayer.handler.post(VisibilityTask(webPlayer, visible, 1))
        }
    }

    @Synchronized
    open fun updateBounds(startPositionMs: Int, durationMs: Int, percentage: Int, totalTracks: Int) {
        val service = player
        // Same gate as resumeOverlay: a stream on WebEngine, or a path that l_2.s accepts.
        if (!(service?.engine is WebEngine && StreamPaths.isStream(getCurrentPath()))) {
            if (!kotlin.jvm.internal.l_2.s(getCurrentPath())) {
                return
            }
        }
        PlayerService.webPlayer?.setBounds(startPositionMs, durationMs, percentage, totalTracks, 0f)
    }

    open fun onVisible() {}

    open fun onHidden() {}

    @Synchronized
    open fun pauseOverlay() {
        val service = player
        if (!(service?.engine is WebEngine && StreamPaths.isStream(getCurrentPath()))) {
            if (!kotlin.jvm.internal.l_2.s(getCurrentPath())) {
                return
            }
        }
        PlayerService.webPlayer?.pause()
    }
}
