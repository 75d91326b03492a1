/*
 * Gathers stateless helpers into one singleton, plus a little shared state: `app` must be assigned
 * before `requireApp` is called, and the `PrefKeys` values supply the prefixes and suffixes for
 * the URL builders. The helpers cover a low-priority service notification, image sniffing that
 * runs Glide header parsers over one marked stream, and rendering a Ktor `URLBuilder` through
 * `authorityOf` and `pathOf`. They also run a Ktor engine call and read its body, handle raw
 * continuations and `Result` failures, and clean track titles before `buildTrack` fills a
 * `PlaylistTrack`. The file-level suppression lets the code reach internal standard-library
 * members such as `Result.Failure`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Removed: copies of Ktor 2 private buffer internals with no callers (ensureWriteChunk, prepareWriteTail, prepareWriteHead, readBufferContent, releaseChunk, finishPacket, ArrayHelper); no served Ktor exposes them.

package app.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.opengl.GLES20
import android.os.Build
import java.util.Arrays
import io.ktor.utils.io.charsets.decode
import com.cydaria.BaseApplication
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import app.http.client.CallContextElement
import io.ktor.client.engine.HttpClientEngine
import app.http.client.DisposeHandler
import io.ktor.http.ContentType
import io.ktor.http.HeaderValueWithParameters
import io.ktor.http.URLBuilder
import io.ktor.utils.io.InternalAPI
import io.ktor.util.reflect.TypeInfo
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import androidx.core.app.NotificationCompat
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.writeFully
import io.ktor.client.request.HttpRequestData
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineName
import kotlinx.io.Source
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import app.util2.PrefKeys
import app.util2.AppUtils.Companion.formatDuration
import app.util2.TripleHolder
import presets.TimingPreset
import app.youtube.PlaylistTrack
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.text.Normalizer
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

object AppUtils {
    /**
     * `lateinit`, so reading it before the application assigns it throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var app: BaseApplication

    var currentTitle: String? = null

    /**
     * One shared zero-length array; having no elements, it cannot be altered through this
     * reference.
     */
    val emptyByteArray = ByteArray(0)

    /**
     * The third constructor argument counts up from 0 to 6 across the seven presets in declaration
     * order.
     */
    val preset1To2: TimingPreset = TimingPreset(1, 2, 0)

    val preset3To4: TimingPreset = TimingPreset(3, 4, 1)

    val preset4To5: TimingPreset = TimingPreset(4, 5, 2)

    val preset6To7: TimingPreset = TimingPreset(6, 7, 3)

    val preset7To8: TimingPreset = TimingPreset(7, 8, 4)

    val preset8To9: TimingPreset = TimingPreset(8, 9, 5)

    val preset11To12: TimingPreset = TimingPreset(11, 12, 6)

    val testUrls = arrayOf("https://hearthis.at///listen.mp3")

    // Easing curve names
    val easingNames = arrayOf("standard", "accelerate", "decelerate", "linear")

    /**
     * On API 26 and later a channel must exist before a notification can post to it, so channel
     * "3000" is created at low importance. Recreating an existing channel with the same id is
     * accepted by `NotificationManager`. Older versions use the builder without a channel id.
     */
    fun createServiceNotification(service: Context): Notification {
        val builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= 26) {
            val nm = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel: NotificationChannel = NotificationChannel("3000", "Free Music", NotificationManager.IMPORTANCE_LOW)
            channel.setDescription("Free Music Description")
            nm.createNotificationChannel(channel)
            builder = NotificationCompat.Builder(service, "3000")
        } else {
            builder = NotificationCompat.Builder(service)
        }
        builder.setShowWhen(false)
        // -2 is the minimum priority, which keeps the ongoing notification as unobtrusive as the
        // platform allows.
        builder.setPriority(-2)
        builder.setOngoing(true)
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setPriority(-2)
            builder.setCategory("service")
        }
        return builder.build()
    }

    fun requireApp(): BaseApplication = app

    /**
     * Returns -1 for an empty list.
     */
    fun lastIndex(list: List<*>): Int = list.size - 1

    /**
     * Wraps the given path with the configured prefix and suffix. `buildVideoUrl` shares the
     * prefix but uses a different suffix.
     */
    fun replaceDomain(url: String): String =
        PrefKeys.urlPrefix.value + url + PrefKeys.urlSuffix.value

    @Throws(IOException::class)
    fun findParserIndex(
        arrayPool: ArrayPool,
        `is`: InputStream?,
        parsers: List<ImageHeaderParser>
    ): Int {
        // A null stream yields -1, the same value as "no parser matched".
        if (`is` == null) return -1
        var stream: InputStream = `is`
        if (!stream.markSupported()) {
            stream = RecyclableBufferedInputStream(stream, arrayPool)
        }
        // Marks 5 MiB ahead so that every parser can read the header and then rewind. Reading past
        // this limit before `reset` makes the reset fail with `IOException`.
        stream.mark(5242880)
        // Returns the first orientation value other than -1, not a list index.
        return findFirstMatchIndex(
            parsers,
            { parser ->
                try {
                    parser.getOrientation(stream, arrayPool)
                } finally {
                    // Rewinds after each parser, even when it throws, so the next parser reads
                    // from the start of the image.
                    stream.reset()
                }
            }
        )
    }

    @Throws(IOException::class)
    fun findFirstMatchIndex(parsers: List<ImageHeaderParser>, reader: (ImageHeaderParser) -> Int): Int {
        val size = parsers.size
        for (i in 0 until size) {
            val parser = parsers[i]
            val matched = reader(parser)
            if (matched != -1) return matched
        }
        return -1
    }

    // Last element of the progression start..end with the given step.
    fun alignEndToStep(start: Int, endExclusive: Int, step: Int): Int {
        // Example with step 3 from 0 to 10: 10 mod 3 = 1, minus 0 mod 3 = 1, so the end becomes 9,
        // the last term of 0, 3, 6, 9. `mod` keeps remainders non-negative for negative bounds.
        when {
            step > 0 -> {
                var end = endExclusive
                if (start < end) {
                    var lastStart = end.mod(step)
                    lastStart -= start.mod(step)
                    lastStart = lastStart.mod(step)
                    end -= lastStart
                }
                return end
            }
            // Example with step -3 from 10 to 0: 10 mod 3 = 1, minus 0 mod 3 = 1, so the end
            // becomes 1, the last term of 10, 7, 4, 1. An empty range returns the end unchanged.
            step < 0 -> {
                var end = endExclusive
                val posStep = -step
                if (start > end) {
                    var lastEnd = start.mod(posStep)
                    lastEnd -= end.mod(posStep)
                    lastEnd = lastEnd.mod(posStep)
                    end += lastEnd
                }
                return end
            }
            else -> throw IllegalArgumentException("Step is zero.")
        }
    }

    /**
     * Lowercases each slash-separated piece with the default locale. Every slash except the last
     * one is followed by a newline, so "A/B/C" becomes "a/\nb/c".
     */
    fun lowercasePath(name: String): String {
        val pieces = Regex("/").split(name).toTypedArray()
        var within = ""
        for (j in pieces.indices) {
            if (j != 0) {
                within += "/"
                if (j < pieces.size - 1) {
                    within += "\n"
                }
            }
            val piece = pieces[j]
            within += piece.lowercase(Locale.getDefault())
        }
        return within
    }

    @Throws(IOException::class)
    fun getImageType(
        arrayPool: ArrayPool,
        `is`: InputStream?,
        parsers: List<ImageHeaderParser>
    ): ImageType {
        // Same marked-stream approach as `findParserIndex`, but it returns the first type other
        // than `UNKNOWN`, and `UNKNOWN` for a null stream or when no parser matches.
        if (`is` == null) return ImageType.UNKNOWN
        var stream: InputStream = `is`
        if (!stream.markSupported()) {
            stream = RecyclableBufferedInputStream(stream, arrayPool)
        }
        stream.mark(5242880)
        val size = parsers.size
        for (i in 0 until size) {
            val parser = parsers[i]
            val type = try {
                parser.getType(stream)
            } finally {
                stream.reset()
            }
            if (type != ImageType.UNKNOWN) return type
        }
        return ImageType.UNKNOWN
    }

    /**
     * The value runs from after "page=" to the next "&" or the end of the URL. A non-numeric or empty value
     * returns the URL unchanged. Example: "x?page=3&n=1" becomes "x?page=4&n=1".
     */
    fun incrementPageParam(url: String): String {
        val pageIndex = url.indexOf("page=")
        if (pageIndex <= -1) return url

        val start = pageIndex + 5
        val end = url.indexOf("&", start).let { if (it == -1) url.length else it }
        val raw = url.substring(start, end)

        // Checks that every character is a digit so that `toInt` cannot fail on signs or letters.
        // A digit run beyond the `Int` range still makes `toInt` throw `NumberFormatException`.
        val isNumeric = raw.isNotEmpty() && raw.all { it.isDigit() }
        if (!isNumeric) return url

        val currentPage = raw.toInt()
        val oldParam = "page=$currentPage"
        val newParam = "page=${currentPage + 1}"
        // Replaces every occurrence of the old "page=N" text, not only the one found above.
        return url.replace(oldParam, newParam)
    }

    fun newOutOfBoundsException(length: Int, arrayLength: Int): IndexOutOfBoundsException =
        IndexOutOfBoundsException("0 (offset) + $length (length) > $arrayLength (array.length)")

    /**
     * Only compiler-generated `ContinuationImpl` instances are wrapped by their context's
     * `ContinuationInterceptor`. Any other continuation is returned as it is.
     */
    fun interceptedContinuation(completion: Continuation<Any?>): Continuation<Any?> {
        return if (completion is ContinuationImpl) {
            completion.intercepted()
        } else {
            completion
        }
    }

    /**
     * True for null, an empty string, or a string made only of whitespace as judged by
     * `Character.isWhitespace`.
     */
    fun isBlank(s: String?): Boolean = s == null || s.length == 0 || s.all { Character.isWhitespace(it) }

    /**
     * True for titles of deleted or private videos.
     */
    fun isUnavailableVideo(title: String): Boolean {
        // Compares the whole lowercased title, so extra words or surrounding spaces make it false.
        return title.lowercase(Locale.getDefault()) == "deleted video" ||
            title.lowercase(Locale.getDefault()) == "private video"
    }

    fun isPlaceholderArt(url: String?): Boolean {
        return isBlank(url) || (url != null && url.contains("no_art")) || url == "file://" || url == "null"
    }

    /**
     * `Arrays.asList` gives a fixed-size list: `set` works, but `add` and `remove` throw.
     */
    fun wrapArray(array: Array<Any?>): List<Any?> = Arrays.asList(*array)

    fun <T> singletonListOf(element: T): List<T> = Collections.singletonList(element)

    fun <T> listOfElements(vararg elements: T): List<T> =
        if (elements.size > 0) elements.asList() else emptyList()

    // ==================== Shader Compilation ====================

    fun compileShader(shaderType: Int, shaderSource: String): Int {
        val compileStatus = IntArray(1)
        val shaderHandle = GLES20.glCreateShader(shaderType)

        // Pass in the shader source.
        GLES20.glShaderSource(shaderHandle, shaderSource)

        // Compile the shader.
        GLES20.glCompileShader(shaderHandle)
        // Get the compilation status.
        GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0)

        // If the compilation failed, no shader is returned.
        if (compileStatus[0] == 0)
        {
            GLES20.glGetShaderInfoLog(shaderHandle)
            GLES20.glDeleteShader(shaderHandle)
            return 0
        }

        return shaderHandle
    }

     inline fun throwMalformedCodePoint(c: Int) {
        // The code point is printed in lowercase hex without padding, for example 0xD800 appears
        // as "d800".
        throw IllegalArgumentException("Malformed code-point ${Integer.toHexString(c)} found")
    }

     fun arrayListOf(vararg elements: Any?): ArrayList<Any?> =
        if (elements.size > 0) ArrayList(elements.asList()) else ArrayList()

    fun stripDiacritics(input: String?): String? {
        if (isBlank(input)) return input
        // NFD splits an accented letter into a base letter and combining marks, and removing every
        // `\p{M}` mark then leaves only the base, so "é" becomes "e". Blank or null input is
        // returned unchanged.
        val normalized = Normalizer.normalize(input, Normalizer.Form.NFD)
        val pattern = Pattern.compile("\\p{M}")
        return pattern.matcher(normalized).replaceAll("")
    }

    fun appendUrl(url: URLBuilder, out: StringBuilder) {
        out.append(url.protocol.name)
        when (url.protocol.name) {
            "file" -> {
                val host = url.host
                val path = pathOf(url)

                out.append("://")
                out.append(host)

                if (!path.startsWith('/')) out.append('/')

                out.append(path)
                return
            }
            "mailto" -> {
                val username = url.user
                val password = url.password
                var auth = ""
                if (username != null) {
                    val userBuilder = StringBuilder()
                    userBuilder.append(username)
                    if (password != null) {
                        userBuilder.append(':')
                        userBuilder.append(password)
                    }
                    userBuilder.append("@")
                    auth = userBuilder.toString()
                }
                val host = url.host
                out.append(":")
                out.append(auth)
                out.append(host)
                return
            }
        }

        out.append("://")
        val host = authorityOf(url)
        out.append(host)
        val path = pathOf(url)
        val parameters = url.encodedParameters
        val trailingQuery = url.trailingQuery
        val blankPath = path.isBlank()
        if (!blankPath && !path.startsWith("/")) out.append('/')
        out.append(path)

        // `trailingQuery` keeps a lone "?" even when there are no parameters.
        if (!parameters.isEmpty() || trailingQuery) {
            out.append("?")
        }

        val pairs = ArrayList<Pair<String, String?>>()
        for ((key, values) in parameters.entries()) {
            // A key with no values is written bare. For example a=[1,2] and b=[] give "a=1&a=2&b".
            val keyPairs = if (values.isEmpty()) {
                listOf(Pair<String, String?>(key, null))
            } else {
                values.map { value -> Pair<String, String?>(key, value) }
            }
            pairs.addAll(keyPairs)
        }
        pairs.joinTo(out, separator = "&") { if (it.second == null) it.first else "${it.first}=${it.second}" }

        if (url.fragment.length > 0) {
            out.append('#').append(url.fragment)
        }
    }

    fun extractMp3Url(url: String): String? {
        val endIndex = url.indexOf(".mp3", 0)
        val mp3End = if (endIndex != -1) {
            endIndex + 4
        } else {
            -1
        }

        val startIndex = if (mp3End != -1) {
            url.lastIndexOf("http", mp3End)
        } else {
            -1
        }

        return if (startIndex != -1) {
            url.substring(startIndex, mp3End)
        } else {
            null
        }
    }

    @OptIn(InternalCoroutinesApi::class, InternalAPI::class)
    suspend fun fetchContentSuspending(engine: HttpClientEngine, requestData: HttpRequestData): Any? {
        // `Job(parent)` makes the call job a child of the request's execution job, so cancelling
        // the request cancels the call.
        val callJob: CompletableJob = Job(requestData.executionContext)
        val callContext = engine.coroutineContext + callJob + CoroutineName("call-context")

        val userJob = coroutineContext[Job]
        if (userJob != null) {
            // `onCancelling = true` fires the caller-side handler as soon as the caller's job
            // starts cancelling, not only once it completes. The call job then gets a handler
            // built from that registration handle, so the two lifetimes are linked through
            // `DisposeHandler` in both directions.
            val cleanupHandle = userJob.invokeOnCompletion(onCancelling = true, handler = DisposeHandler(callJob, 2))
            callJob.invokeOnCompletion(DisposeHandler(cleanupHandle, 1))
        }

        // Runs the engine call in the engine's scope, with the call context also exposed through
        // `CallContextElement`, and suspends until it finishes. The engine's exceptions are
        // rethrown by `await`.
        return engine.async(callContext + CallContextElement(callContext)) {
            engine.execute(requestData)
        }.await()
    }

    fun setUrlPathSegments(url: URLBuilder, value: String) {
        // Paired with `pathOf`: "/" becomes one empty segment, which `pathOf` turns back into "/".
        // "/a/b" becomes ["", "a", "b"], which joins back to "/a/b".
        url.pathSegments = when {
            value.isBlank() -> emptyList()
            value == "/" -> listOf("")
            else -> value.split('/').toMutableList()
        }
    }

    fun normalizeArtUrl(url: String?): String? {
        if (isBlank(url)) return url
        val path = url!!
        return if (path.startsWith("http") || path.startsWith("content://") || path == "no_art") path else "file://$path"
    }

     inline fun throwIndexOverflow() {
        throw ArithmeticException("Index overflow has happened.")
    }

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun readByteChannel(response: HttpResponse): ByteReadChannel {
        val call = response.call
        val kType = typeOf<ByteReadChannel>()
        // Asks the call for its body as a `ByteReadChannel`. A null body makes the non-null cast
        // throw.
        return call.bodyNullable(TypeInfo(ByteReadChannel::class, kType)) as ByteReadChannel
    }

     /**
      * Pairs with `failure`: a value holding a wrapped `Result.Failure` rethrows its exception,
      * and any other value passes silently.
      */
     fun throwIfFailed(value: Any?) {
        if (value is Result.Failure) {
            throw value.exception
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun decodeBody(response: HttpResponse, charset: Charset): String {
        val headers = response.headers
        val contentTypeHeader = headers.get("Content-Type")
        // A missing header or a missing or unknown charset parameter falls back to the `charset`
        // argument.
        val contentType: ContentType? = if (contentTypeHeader != null) ContentType.parse(contentTypeHeader) else null
        val payLoadCharset = if (contentType != null) parseCharset(contentType) else null
        val decoder = (payLoadCharset ?: charset).newDecoder()
        val call = response.call
        val kType = typeOf<Source>()
        // The body is read as a `kotlinx.io` `Source` and decoded with no practical limit on
        // length. A null body throws the `NullPointerException` below.
        val responseBytes = call.bodyNullable(TypeInfo(Source::class, kType))
            ?: throw NullPointerException("null cannot be cast to non-null type io.ktor.utils.io.core.Input")
        return decoder.decode(responseBytes as Source, Int.MAX_VALUE)
    }

     fun throwUnsupportedByteCode(byteCode: Byte) {
        // Masks the byte to 0 to 255 and pads it to two hex digits, so byte -1 is reported as
        // "0xff". `error` throws `IllegalStateException`.
        error("Unsupported byte code, first byte is 0x${byteCode.toInt().and(0xff).toString(16).padStart(2, '0')}")
    }

    suspend fun ByteWriteChannel.writeBytesSuspending(content: ByteArray) {
        writeFully(content, 0, content.size)
    }

    /**
     * Removes bracketed segments non-greedily, each bracket kind on its own, so "Song (Official
     * Video) [HD]" becomes "Song  " with its spaces left in place. The keywords match
     * case-insensitively and also inside longer words, and nothing is trimmed.
     */
    fun cleanTitle(text: String): String {
        if (text.isBlank()) return text
        var cleaned = text
        cleaned = cleaned.replace("\\[.*?\\]".toRegex(), "")
        cleaned = cleaned.replace("\\(.*?\\)".toRegex(), "")
        cleaned = cleaned.replace("\\{.*?\\}".toRegex(), "")
        cleaned = cleaned.replace("(?i)official".toRegex(), "")
        cleaned = cleaned.replace("(?i)music".toRegex(), "")
        cleaned = cleaned.replace("(?i)video".toRegex(), "")
        cleaned = cleaned.replace("(?i)feat".toRegex(), "")
        cleaned = cleaned.replace("(?i)remix".toRegex(), "")
        // "lyrics" must come before "lyric", or the trailing "s" would be left behind.
        cleaned = cleaned.replace("(?i)lyrics".toRegex(), "")
        cleaned = cleaned.replace("(?i)lyric".toRegex(), "")
        cleaned = cleaned.replace("- Topic", "")
        cleaned = cleaned.replace("Channel:", "")
        cleaned = cleaned.replace("#", " ")

        return cleaned
    }

    /**
     * Works on code points, so a first letter outside the Basic Multilingual Plane, stored as two
     * chars, is handled as one letter. Uses title case, so "ǆemal" starts with "ǅ", not "Ǆ".
     * Returns the same instance when nothing changes.
     */
    fun capitalizeFirst(input: String?): String? {
        if (input == null || input.isEmpty()) return input

        val firstCp = input.codePointAt(0)
        val upperCp = Character.toTitleCase(firstCp)
        if (firstCp == upperCp) return input

        // The code point count never exceeds the char count, so `input.length` slots are always
        // enough, and `writeIndex` marks how many slots were used.
        val result = IntArray(input.length)
        result[0] = upperCp
        var writeIndex = 1
        var readIndex = Character.charCount(firstCp)

        while (readIndex < input.length) {
            val cp = input.codePointAt(readIndex)
            result[writeIndex] = cp
            writeIndex++
            readIndex += Character.charCount(cp)
        }

        return String(result, 0, writeIndex)
    }

    /**
     * Compiled suspend lambdas are `BaseContinuationImpl`, and `create` builds their first step
     * directly. Either way the result is neither intercepted nor started, so the caller must
     * resume it.
     */
    fun (suspend () -> Unit).createCoroutine(completion: Continuation<Unit>): Continuation<Unit> {
        if (this is BaseContinuationImpl)
            return create(completion)
        return createCoroutineUnintercepted(completion)
    }

    /**
     * Same as the overload without a parameter, with `param` passed as the lambda's argument.
     */
    fun <P: Any?> ( suspend (P) -> Unit).createCoroutine(param: P,  completion: Continuation<Unit>): Continuation<Unit> {
        if (this is BaseContinuationImpl)
            return create(param, completion)
        return createCoroutineUnintercepted(param, completion)
    }

    /**
     * Returns the raw boxed failure that a `Result` holds internally, which is the form
     * `throwIfFailed` detects.
     */
    fun failure(exception: Throwable): Any = Result.Failure(exception)

     /**
      * A null handler returns null. Otherwise `c` must be an interface visible to this class's
      * loader, or `Proxy.newProxyInstance` throws `IllegalArgumentException`.
      */
     fun newProxy(c: Class<*>, handler: InvocationHandler?): Any? {
        if (handler == null) return null
        return c.cast(
            Proxy.newProxyInstance(
                AppUtils::class.java.classLoader,
                arrayOf(c),
                handler
            )
        )
    }

    fun parseCharset(contentType: HeaderValueWithParameters): Charset? {
        val name = contentType.parameter("charset")
        var charset: Charset? = null
        if (name != null) {
            // `IllegalCharsetNameException` and `UnsupportedCharsetException` both extend
            // `IllegalArgumentException`, so any bad or unknown name yields null instead of
            // throwing.
            try {
                charset = Charset.forName(name)
            } catch (e: IllegalArgumentException) {
            }
        }
        return charset
    }

    fun stripDiscNumber(input: String?): String? {
        // Every part except "cd" is optional, so "Album (CD 2)" becomes "Album" after trimming.
        // Any "cd" letters are removed, even inside a word, so "ABCD" becomes "AB".
        val processed = "(?i)\\[?\\(?cd *\\d*\\)?\\]?".toRegex()

        if (input == null) return null

        // The second pattern removes an opening bracket, one character, digits, a closing bracket
        // and one more character, so "Best [x12] Hits" becomes "Best Hits".
        return input.replace(processed, "").trim { it <= ' ' }.replace("[\\[\\(].\\d*[\\)\\]].".toRegex(), "")
    }

    fun completeJob(response: HttpResponse) {
        // Throws if the response context has no `Job` or if that `Job` is not a `CompletableJob`.
        val job = response.coroutineContext[Job]
        (job!! as CompletableJob).complete()
    }

    /**
     * Only `s` is lowercased and the match itself is case-sensitive, so the needles must already
     * be lowercase to match. A null needle throws through `!!`, and an empty array returns false.
     */
    fun containsAnyIgnoreCase(s: String?, needles: Array<String?>): Boolean {
        if (s == null) return false
        val value = s.lowercase(Locale.getDefault())
        return needles.any { value.contains(it!!, ignoreCase = false) }
    }

    fun buildTrack(
        videoId: String,
        title: String?,
        imgPathRaw: String?,
        durationRaw: String?,
        source: String?,
        artistRaw: String?,
        thumbRaw: String?
    ): PlaylistTrack {
        var imgPath = imgPathRaw
        var thumb = thumbRaw
        // For one specific source name, both artwork fields are replaced by a fixed image URL.
        if (source == "The Going Quantum Podcast") {
            imgPath = "https://is1-ssl.mzstatic.com/image/thumb/Music71/v4/da/ed/3c/daed3c79-a15d-0548-c84f-fda01cd441e7/source/300x300bb.jpg"
            thumb = "https://is1-ssl.mzstatic.com/image/thumb/Music71/v4/da/ed/3c/daed3c79-a15d-0548-c84f-fda01cd441e7/source/300x300bb.jpg"
        }
        val track = PlaylistTrack()
        track.url = "hearthis_path://$videoId"
        if (videoId.contains("hearthis.at")) {
            // The rank is 90 when the id contains the host used in `testUrls`, and 70 otherwise.
            track.rank = 90
        } else {
            track.rank = 70
        }
        // The large artwork prefers `imgPath` and the small artwork prefers `thumb`, each falling
        // back to the other and then to "".
        track.artworkUrl = if (isBlank(imgPath)) thumb ?: "" else imgPath ?: ""
        track.artworkUrlSmall = if (isBlank(thumb)) imgPath ?: "" else thumb ?: ""
        if (durationRaw != null) {
            try {
                // The raw duration must be a whole number that `toLong` accepts. Anything else
                // leaves the track's duration untouched.
                track.duration = formatDuration(durationRaw.toLong())
            } catch (e: NumberFormatException) {
            }
        }
        val artist = artistRaw ?: ""
        track.artist = artist
        track.source = source ?: ""
        val trackTitle = title ?: ""
        track.title = trackTitle
        // `Locale.ROOT` keeps `titleLower` independent of the device language, unlike the
        // default-locale lowercasing used elsewhere in this object.
        track.titleLower = trackTitle.lowercase(Locale.ROOT)
        track.id = 1
        track.dateAdded = System.currentTimeMillis()
        return track
    }

    fun chooseValid(first: String?, fallback: String?): String? = if (!isPlaceholderArt(first)) first else if (!isPlaceholderArt(fallback)) fallback else first

    // Key in the high 32 bits, value's raw bits in the low 32 bits.
    fun packIntPair(key: Int, value: Int): Long = (key.toLong() shl 32) or (value.toLong() and 0xffffffffL)

    fun toFileUrlIfLocal(url: String?): String? = if (url != null && url != "no_art" && !url.startsWith("http") && !url.startsWith("content://")) "file://" + url else url

    /**
     * Six entries in fixed order: the three "_lower" names get true, and "disk_number",
     * "track_number_int" and "id" get false.
     */
    fun buildSearchFields(context: Any?): ArrayList<TripleHolder> {
        val list = ArrayList<TripleHolder>()

        list.add(TripleHolder("artist_lower", true, context))
        list.add(TripleHolder("album_lower", true, context))
        list.add(TripleHolder("disk_number", false, context))
        list.add(TripleHolder("track_number_int", false, context))
        list.add(TripleHolder("title_lower", true, context))
        list.add(TripleHolder("id", false, context))

        return list
    }

    /**
     * Returns the marker a suspending function gives back when it has suspended instead of
     * producing a value.
     */
    fun getCoroutineSuspended(): Any = COROUTINE_SUSPENDED

    fun buildVideoUrl(videoId: String): String =
        PrefKeys.urlPrefix.value + videoId + PrefKeys.videoUrlSuffix.value

    fun authorityOf(url: URLBuilder): String = buildString {
        appendUserAndPassword(url)
        append(url.host)
        // The port is left out when it is unset (0) or equals the scheme's default, so https on
        // 443 gives "host" while 8080 gives "host:8080".
        if (url.port != 0 && url.port != url.protocol.defaultPort) {
            append(":")
            append(url.port.toString())
        }
    }

    private fun StringBuilder.appendUserAndPassword(url: URLBuilder) {
        val username = url.user
        val password = url.password

        // Produces "user:pass@" or "user@". Without a user, any password is ignored.
        if (username != null) {
            append(username)
            if (password != null) {
                append(':')
                append(password)
            }

            append("@")
        }
    }

    /**
     * No segments give "", a single empty segment gives "/", and anything else is joined with "/",
     * the reverse of `setUrlPathSegments`.
     */
    fun pathOf(url: URLBuilder): String = if (url.pathSegments.isEmpty()) {
        ""
    } else {
        url.pathSegments.singleOrNull()?.let {
            if (it.length == 0) "/" else it
        } ?: url.pathSegments.joinToString("/")
    }

}
