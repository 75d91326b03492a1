/*
 * Combines a Glide `Encoder` that writes a `ByteBuffer` to a file with companion helpers for
 * durations, dates, Room dispatchers and map capacity, plus a shared pool of `BufferSegment`
 * objects. `recycle` and `obtain` share `pool` and `poolByteCount` under a lock on the `AppUtils`
 * class; each pooled segment counts as 8192 bytes, capped at 65536. The open callbacks at the end
 * all throw unless a subclass overrides them.
 */
package app.util2

import android.net.Uri
import android.os.Bundle
import android.util.Log
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import androidx.room.RoomDatabase
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.util.ByteBufferUtil

open class AppUtils: Encoder<ByteBuffer> {
    fun a() {}
    override fun encode(
        data: ByteBuffer,
        file: File,
        options: Options
    ): Boolean {
        var data = data
        var ok = false
        data = data as ByteBuffer
        // Returns true only when `ByteBufferUtil.toFile` completes; an `IOException` yields false
        // instead of propagating.
        try {
            ByteBufferUtil.toFile(data, file)
            ok = true
        } catch (e: IOException) {
            Log.isLoggable("ByteBufferEncoder", Log.DEBUG)
        }
        return ok
    }

    companion object {
        /**
         * Splits seconds into hours, minutes and seconds, dropping the hours field when it is
         * zero. For example, 3725 gives 1, 2 and 5, so "01:02:05", and 125 gives "02:05".
         */
        @JvmStatic
        fun formatDuration(seconds: Long): String {
            val hours = seconds / 3600
            val mins = seconds % 3600 / 60
            val secs = seconds % 60
            return if (hours == 0L) {
                "${padTwoDigits(mins)}:${padTwoDigits(secs)}"
            } else {
                "${padTwoDigits(hours)}:${padTwoDigits(mins)}:${padTwoDigits(secs)}"
            }
        }

        /**
         * Pads values 0 to 9 to two digits; 10 and above print unchanged, so 100 hours stays
         * "100".
         */
        fun padTwoDigits(number: Long): String {
            return if (number == 0L) {
                "00"
            } else {
                if (number / 10 == 0L) {
                    "0$number"
                } else {
                    "$number"
                }
            }
        }

        fun  parseDuration(s: String): Int {
            // Reversing puts seconds at index 0, minutes at 1 and hours at 2; any further parts
            // are ignored. `split` always yields at least one part, so `val0` is always replaced.
            val array: Array<String> =  s.split(":").toTypedArray<String>()
            array.reverse()
            var val0: Int = -1
            var val1: Int = 0
            var val2: Int = 0

            if (array.size > 0) {
                try {
                    // An empty part passes `all` but makes `toInt` throw, so input such as "1::05"
                    // returns -1, as do digit strings too large for an `Int`.
                    if (array[0].all { it.isDigit() }) {
                        val0 = array[0].toInt()
                    } else {
                        return -1
                    }
                } catch (e: NumberFormatException) {
                    return -1
                }
            }
            if (array.size > 1) {
                try {
                    if (array[1].all { it.isDigit() }) {
                        val1 = array[1].toInt()
                    } else {
                        return -1
                    }
                } catch (e: NumberFormatException) {
                    return -1
                }
            }
            if (array.size > 2) {
                try {
                    if (array[1].all { it.isDigit() }) {
                        val2 = array[2].toInt()
                    } else {
                        return -1
                    }
                } catch (e: NumberFormatException) {
                    return -1
                }
            }
            // For example, "1:02:03" reverses to 3, 2 and 1, giving 3 + 120 + 3600 = 3723.
            return val0 + val1 * 60 + val2 * 60 * 60
        }

        /**
         * Uses the default time zone. `Calendar.add` clamps the day when the target month is
         * shorter, so February 29 plus one year becomes February 28.
         */
        fun addYears(date: Date, years: Int): Date {
            val cal = Calendar.getInstance()
            cal.time = date
            cal.add(Calendar.YEAR, years)
            return cal.time
        }

        /**
         * Created on the first `formatDate` call and reused afterwards, always with the
         * year-month-day pattern in the US locale.
         */
        var dateFormat: SimpleDateFormat? = null

        fun formatDate(date: Date): String {
            if (dateFormat == null) {
                dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            }
            return dateFormat!!.format(date)
        }

        /**
         * A segment must be detached (`next` and `prev` both null), or `require` throws
         * `IllegalArgumentException`. Shared segments are dropped. With 8192 bytes each against a
         * 65536 cap, at most 8 segments are kept. An accepted segment has `pos` and `limit` reset
         * to 0 and is pushed onto the head of the pool.
         */
        fun recycle(segment: BufferSegment) {
            require(!(segment.next != null || segment.prev != null))
            if (segment.shared) return  // This segment cannot be recycled.
            synchronized(AppUtils::class.java) {
                val newPoolByteCount: Long = poolByteCount + 8192L
                if (newPoolByteCount > 65536L) return  // Pool is full.
                poolByteCount = newPoolByteCount
                segment.next = pool
                segment.limit = 0
                segment.pos = segment.limit
                pool = segment
            }
        }

        var idleWatchdogThread: Thread? = null

        /**
         * A stack linked through `next`, and `poolByteCount` holds 8192 for each segment in it.
         */
        var pool: BufferSegment? = null
        var poolByteCount: Long = 0
        /**
         * Pops the head segment and clears its `next`, so it leaves detached. When the pool is
         * empty, a new segment is built outside the lock.
         */
        fun obtain(): BufferSegment {
            synchronized(AppUtils::class.java) {
                if (pool != null) {
                    val result: BufferSegment = pool!!
                    pool = result.next
                    result.next = null
                    poolByteCount -= 8192L
                    return result
                }
            }
            return BufferSegment()
        }

        /**
         * Caches the dispatcher in Room's `backingFieldMap` under its own key, so later calls for
         * the same database return the same dispatcher wrapping `queryExecutor`.
         */
        fun getQueryDispatcher(roomDatabase: RoomDatabase): CoroutineDispatcher {
            val backingFieldMap = roomDatabase.backingFieldMap
            var asCoroutineDispatcher = backingFieldMap["QueryDispatcher"]
            if (asCoroutineDispatcher == null) {
                val executor = roomDatabase.queryExecutor
                asCoroutineDispatcher = executor.asCoroutineDispatcher()
                backingFieldMap["QueryDispatcher"] = asCoroutineDispatcher
            }
            return asCoroutineDispatcher as CoroutineDispatcher
        }

        /**
         * Same caching as `getQueryDispatcher`, under a separate key and wrapping
         * `transactionExecutor`.
         */
        fun getTransactionDispatcher(roomDatabase: RoomDatabase): CoroutineDispatcher {
            val backingFieldMap = roomDatabase.backingFieldMap
            var asCoroutineDispatcher = backingFieldMap["TransactionDispatcher"]
            if (asCoroutineDispatcher == null) {
                val transactionExecutor = roomDatabase.transactionExecutor
                asCoroutineDispatcher = transactionExecutor.asCoroutineDispatcher()
                backingFieldMap["TransactionDispatcher"] = asCoroutineDispatcher
            }
            return asCoroutineDispatcher as CoroutineDispatcher
        }

        /**
         * Throws `IllegalStateException` with the class's canonical name when `obj` is null.
         */
        fun checkSet(obj: Any?, clazz: Class<*>) {
            check(obj != null) { clazz.canonicalName + " must be set" }
        }

        // Hash map capacity for the given expected number of entries.
        fun growCapacity(currentCapacity: Int): Int {
            // Negative values pass through unchanged and values below 3 get one added (0 becomes
            // 1). Otherwise it divides by 0.75 and adds 1, so 12 becomes 17. From 2^30 upward it
            // returns `Int.MAX_VALUE`.
            if (currentCapacity < 0) {
                return currentCapacity
            }
            if (currentCapacity < 3) {
                return currentCapacity + 1
            }
            if (currentCapacity < 1073741824) {
                return ((currentCapacity / 0.75f) + 1.0f).toInt()
            }
            return Int.MAX_VALUE
        }

        /**
         * Copies only the first entry in the map's iteration order into an immutable single-entry
         * map. An empty map makes `next` throw `NoSuchElementException`.
         */
        fun <K, V> singleEntryMap(map: Map<K, V>): Map<K, V> {
            val entry: Map.Entry<K, V> = map.entries.iterator().next()
            return Collections.singletonMap(entry.key, entry.value)
        }

    }
    /**
     * This and the following callbacks throw `NullPointerException` in the base class, so any
     * subclass that receives them must override each one it needs.
     */
    open fun onCommand(command: String, args: Bundle) {
        throw NullPointerException()
    }

    open fun onCustomAction(action: String, extras: Bundle): Bundle? {
        throw NullPointerException()
    }

    open fun onExtrasChanged(extras: Bundle) {
        throw NullPointerException()
    }

    open fun onEvent(code: Int, extras: Bundle) {
        throw NullPointerException()
    }

    open fun onMessage(message: String, extras: Bundle) {
        throw NullPointerException()
    }

    open fun onPrepareFromUri(id: Int, uri: Uri, b: Boolean, extras: Bundle) {
        throw NullPointerException()
    }

}
