/*
 * Provides static helpers for Java callers. Two run a Room Callable, either inline when a
 * transaction is open or on one of the database's executors. Two copy a collection into an array
 * even when size() disagrees with what the iterator yields. One returns a fixed multi-column sort
 * list. applyConfig decodes a line-based config and writes its values into global options, ad
 * policies and block lists. Nothing is shared between the helpers beyond the static fields
 * applyConfig writes. Decoding goes through Codec, and blank checks go through MediaUtils.
 */
package app.download

import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import app.download.model.SortOrder
import app.tracklist.SourceLoader
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import java.util.concurrent.Callable
import java.util.regex.Pattern
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object ConfigParser {

    @kotlin.jvm.JvmField
    val ATTRS_NAME_ID_TAG: IntArray = intArrayOf(16842755, 16842960, 16842961)

    @kotlin.jvm.JvmField
    val ATTRS_NAME_TAG: IntArray = intArrayOf(16842755, 16842961)

    /**
     * Returned by collectionToArray when the collection reports size 0 or its iterator yields
     * nothing, so those cases allocate no new array.
     */
    @kotlin.jvm.JvmField
    val EMPTY_ARRAY: Array<Any?> = arrayOf()

    /**
     * Only containsKey is checked, so a key that is present with a null value passes; a missing
     * key throws IllegalArgumentException naming it.
     */
    @JvmStatic
    fun requireBundleKey(bundle: Bundle, key: String) {
        if (!bundle.containsKey(key)) {
            throw IllegalArgumentException("Bundle must contain $key")
        }
    }

    // Runs the callable directly inside an open transaction, otherwise on a
    // background job that is cancelled together with the signal.
    @JvmStatic
    suspend fun <T> runCancellable(
        room: androidx.room.RoomDatabase,
        cancellationSignal: CancellationSignal,
        callable: Callable<T>
    ): T {
        val db = room
        // Running inline keeps the work on the thread that holds the open transaction instead of
        // moving it to an executor thread outside it.
        if (db.isOpen && db.inTransaction()) {
            return callable.call()
        }

        // Wraps Room's query executor so the callable can be launched as a coroutine on it.
        val dispatcher = db.queryExecutor.asCoroutineDispatcher()

        return suspendCancellableCoroutine { cont ->
            val job = GlobalScope.launch(dispatcher) {
                try {
                    cont.resume(callable.call())
                } catch (exception: Throwable) {
                    cont.resumeWithException(exception)
                }
            }
            // On cancellation of the awaiting coroutine, the CancellationSignal is fired so a
            // running query can abort, since cancelling the job alone cannot interrupt a blocking
            // callable.call().
            cont.invokeOnCancellation {
                cancellationSignal.cancel()
                job.cancel()
            }
        }
    }

    // Runs the callable directly inside an open transaction, otherwise on the database's dispatcher.
    @JvmStatic
    suspend fun <T> runOnDispatcher(room: androidx.room.RoomDatabase, callable: Callable<T>): T {
        val db = room

        if (db.isOpen && db.inTransaction()) {
            return callable.call()
        }

        // Unlike runCancellable, this uses the transaction executor. withContext suspends until
        // the callable returns and rethrows any exception it throws.
        val dispatcher = db.transactionExecutor.asCoroutineDispatcher()

        return withContext(dispatcher) { callable.call() }
    }

    /**
     * Returns six keys in priority order: artist, album, disc, track, title, then id as the final
     * tie-breaker. The flag is true for the lowercase text columns and false for the numeric and
     * id columns, and all six share one SortOrder.
     */
    @JvmStatic
    fun buildSortFields(order: SortOrder): List<SortField> {
        val fields = ArrayList<SortField>()

        fields.add(SortField("artist_lower", true, order))
        fields.add(SortField("album_lower", true, order))
        fields.add(SortField("disk_number", false, order))
        fields.add(SortField("track_number_int", false, order))
        fields.add(SortField("title_lower", true, order))
        fields.add(SortField("id", false, order))

        return fields
    }

    // Returns the text between the marker that follows the prefix and the next double quote.
    @JvmStatic
    fun extractQuoted(input: String): String {
        // Null or blank input returns the empty string. The same result comes back whenever the
        // prefix, the marker or the closing quote is missing.
        if (MediaUtils.isBlank(input)) return ""

        val prefix = Codec.decodeString("")
        val startIdx = input.indexOf(prefix)
        if (startIdx == -1) return ""

        val marker = Codec.decodeString("")
        // The marker search starts at the prefix, so a marker that appears only before the prefix
        // is not found.
        val markerIdx = input.indexOf(marker, startIdx)
        if (markerIdx == -1) return ""

        // For example, with the marker at index 10 and 4 chars long, the value starts at 14 and
        // ends just before the first double quote at or after 14.
        val startPos = markerIdx + marker.length
        val endIdx = input.indexOf("\"", startPos)
        if (endIdx == -1) return ""
        return input.substring(startPos, endIdx)
    }

    // Copies the elements, growing the array when the iterator yields more than size() reported.
    @JvmStatic
    fun collectionToArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size != 0) {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                // The array starts at the reported size; index is the slot being filled and next
                // is the number of elements stored once it is written.
                var result = arrayOfNulls<Any>(size)
                var index = 0
                while (true) {
                    val next = index + 1
                    result[index] = iterator.next()
                    // When the array is full, it is returned as is if iteration ended, and grown
                    // otherwise.
                    if (next >= result.size) {
                        if (!iterator.hasNext()) {
                            return result
                        }
                        // The array grows by about half: next 4 gives 13 ushr 1 = 6. ushr keeps
                        // the value non-negative even when next*3+1 overflows Int.
                        var newSize = (next * 3 + 1) ushr 1
                        // When growth does not exceed next, which happens after overflow, the size
                        // is capped at 2147483645. An array already at that cap throws
                        // OutOfMemoryError.
                        if (newSize <= next) {
                            if (next >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                            newSize = 2147483645
                        }
                        result = result.copyOf(newSize)
                    } else if (!iterator.hasNext()) {
                        return result.copyOf(next)
                    }
                    index = next
                }
            }
        }
        return EMPTY_ARRAY
    }

    // Fills the given array when it is large enough (null-terminating it), otherwise a new one of its type.
    @JvmStatic
    fun collectionToTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        var index = 0
        if (size == 0) {
            // Following the Collection.toArray(T[]) convention, an empty collection still nulls
            // slot 0 of the caller's array.
            if (array.size > 0) {
                array[0] = null
            }
        } else {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                @Suppress("UNCHECKED_CAST")
                var result: Array<Any?> = if (size <= array.size) {
                    array
                } else {
                    java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                }
                while (true) {
                    val next = index + 1
                    result[index] = iterator.next()
                    if (next >= result.size) {
                        if (!iterator.hasNext()) {
                            return result
                        }
                        var newSize = (next * 3 + 1) ushr 1
                        if (newSize <= next) {
                            if (next >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                            newSize = 2147483645
                        }
                        result = result.copyOf(newSize)
                    } else if (!iterator.hasNext()) {
                        // When filling the caller's array, the slot after the last element is
                        // nulled to mark the end. This branch runs only when next < array.size, so
                        // that slot exists.
                        if (result === array) {
                            array[next] = null
                            return array
                        }
                        return result.copyOf(next)
                    }
                    index = next
                }
            }
            // Reached when size was nonzero but the iterator yielded nothing.
            if (array.size > 0) {
                array[0] = null
            }
        }
        return array
    }

    // Each line of the decoded config is a key followed by its values, separated by spaces.
    fun applyConfig(mainActivity: MainActivity, encryptedConfig: String) {
        val configStr = Codec.decodeString(encryptedConfig)
        // The searching flag is set before any line is read, whatever the config contains.
        BaseApplication.isSearching = true

        // Lines are split on newline and tokens on single spaces, so two adjacent spaces produce
        // an empty token.
        val lines = configStr.split("\n").toTypedArray()
        for (line in lines) {
            if (!MediaUtils.isBlank(line)) {
                val parts = line.split(" ").toTypedArray()

                // A blank izf value leaves the previous client id in place.
                if (parts.size >= 2 && parts[0] == "izf") {
                    if (!MediaUtils.isBlank(parts[1])) {
                        com.cydaria.components.options.Options.jamendoClientId = parts[1]
                    }
                } else if (parts.size > 0 && parts[0] == "aci") {
                    // The second token picks which ad policy receives the whole token array; pl
                    // and any other selector do nothing.
                    when (parts[1]) {
                        "la" -> mainActivity.autoAdPolicy?.parseConfig(parts)
                        "sc" -> mainActivity.interstitialPolicy?.parseConfig(parts)
                        "pl" -> {}
                    }
                } else if (parts.size >= 2 && parts[0] == "o") {
                    // Only the exact value 1 enables useOrigin; any other value turns it off, and
                    // the l line below follows the same rule.
                    com.cydaria.components.options.Options.useOrigin = parts[1] == "1"
                } else if (parts.size >= 2 && parts[0] == "l") {
                    com.cydaria.components.options.Options.usePowerExplainer = parts[1] == "1"
                } else if (parts.size >= 2 && parts[0] == "p") {
                    // pip turns on only for value 1, when overlays cannot be drawn and the API
                    // level is 26 or above; with overlay permission it stays off.
                    if (parts[1] == "1") {
                        if (AppUtils.canDrawOverlays(mainActivity)) {
                            com.cydaria.components.options.Options.pip = false
                        } else {
                            com.cydaria.components.options.Options.pip = Build.VERSION.SDK_INT >= 26
                        }
                    } else {
                        com.cydaria.components.options.Options.pip = false
                    }
                } else if (parts.size >= 2 && parts[0] == "lpw") {
                    if (parts.size > 1) {
                        // The two flags are exclusive: 1 sets firstStart, 2 sets adsEnabled, and
                        // any other value clears both.
                        BaseApplication.firstStart = parts[1] == "1"
                        BaseApplication.adsEnabled = parts[1] == "2"
                    }
                } else if (parts.size >= 2 && parts[0] == "bui") {
                    // bui and byi entries only accumulate. Repeated lines add more entries, and
                    // nothing here clears earlier ones.
                    DispatcherHolder.buiEntries.add(parts[1])
                } else if (parts.size >= 2 && parts[0] == "byi") {
                    DispatcherHolder.byiEntries.add(parts[1])
                } else if (parts.size >= 2 && parts[0] == "bkw") {
                    // bkw values join the shared blocked-name collection the same way, with spaces
                    // removed first.
                    val keywords = SourceLoader.blockedNames
                    val keyword = parts[1]
                    val pattern = Pattern.compile(" ")
                    val cleaned = pattern.matcher(keyword).replaceAll("")
                    keywords.add(cleaned)
                }
            }
        }

        com.cydaria.components.options.Options.pip =
            com.cydaria.components.options.Options.pip or false
    }
}
