/*
 * Produces default values on demand, keyed by an integer kind. invoke dispatches on kind: it sends
 * string kinds to resolveValue and kinds 22 and 23 to getLimit, and builds a client, an array,
 * collections, a formatter or Unit for the rest. resolveValue joins StringTable parts with c_2.k
 * results into strings and URLs. getLimit converts a dp count to pixels using the application
 * context. The companion holds one shared instance for each kind from 0 to 29.
 */
package app.util2

import ab.Client
import ab.ClientBuilder
import com.bumptech.glide.c_2
import kotlin.jvm.internal.Lambda
import app.util.AppUtils
import tb.TimeFormatter
import java.util.ArrayList
import java.util.LinkedHashMap

// Supplies a default value whose shape is chosen by kind.
class DefaultValueSupplier(val kind: Int) : Lambda<Any>(0), () -> Any {

    /**
     * Kind 22 yields 104 dp as pixels, and every other kind, including 23, yields 54 dp.
     */
    fun getLimit(): Int =
        when (kind) {
            22 -> ThemeUtils.dpToPx(AppUtils.getApp(), 104)
            else -> ThemeUtils.dpToPx(AppUtils.getApp(), 54)
        }

    fun resolveValue(): String =
        when (kind) {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13 -> c_2.k("")
            // Kind 14 appends an .html suffix to the pageBase value.
            14 -> StringTable.pageBase.value + ".html"
            15 -> StringTable.pageBase.value + ""
            16 -> c_2.k("")
            19 -> c_2.k("")
            17 -> c_2.k("")
            // Kind 0 builds an https URL from the primary host and path, while kind 18 uses the
            // secondary host with no path.
            0 -> "https://" + StringTable.primaryHost() + StringTable.primaryPath.value
            18 -> "https://" + StringTable.secondaryHost()
            // Kind 20 and every unlisted kind, such as 21 when invoke routes it here, prefix the
            // c_2.k result with baseUrl.
            20 -> StringTable.baseUrl() + c_2.k("")
            else -> StringTable.baseUrl() + c_2.k("")
        }

    /**
     * The result type varies by kind, so each caller must cast it to the type its own kind
     * returns.
     */
    override fun invoke(): Any =
        when (kind) {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0 -> resolveValue()
            22, 23 -> getLimit()
            26 -> Client(ClientBuilder())
            // Kind 12 builds a new array of 59 strings on every call.
            12 -> arrayOf(
                c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""),
                c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""),
                c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""),
                c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""),
                c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""),
                c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""),
                c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""),
                c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""),
                c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""),
                c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""),
                c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""),
                c_2.k(""), c_2.k(""), c_2.k(""), c_2.k("")
            )
            24 -> Unit
            // Kinds 27 and 28 return a fresh empty map or list on each call, so callers never
            // share one mutable instance.
            27 -> LinkedHashMap<Any, Any>()
            28 -> ArrayList<Any>()
            13, 14, 15, 16, 17, 18, 19, 20, 21 -> resolveValue()
            25 -> TimeFormatter.create()
            else -> ArrayList<Any>()
        }

    companion object {
        @JvmField val SUPPLIER_0 = DefaultValueSupplier(0)
        @JvmField val SUPPLIER_1 = DefaultValueSupplier(1)
        @JvmField val SUPPLIER_2 = DefaultValueSupplier(2)
        @JvmField val SUPPLIER_3 = DefaultValueSupplier(3)
        @JvmField val SUPPLIER_4 = DefaultValueSupplier(4)
        @JvmField val SUPPLIER_5 = DefaultValueSupplier(5)
        @JvmField val SUPPLIER_6 = DefaultValueSupplier(6)
        @JvmField val SUPPLIER_7 = DefaultValueSupplier(7)
        @JvmField val SUPPLIER_8 = DefaultValueSupplier(8)
        @JvmField val SUPPLIER_9 = DefaultValueSupplier(9)
        @JvmField val SUPPLIER_10 = DefaultValueSupplier(10)
        @JvmField val SUPPLIER_11 = DefaultValueSupplier(11)
        @JvmField val SUPPLIER_12 = DefaultValueSupplier(12)
        @JvmField val SUPPLIER_13 = DefaultValueSupplier(13)
        @JvmField val SUPPLIER_14 = DefaultValueSupplier(14)
        @JvmField val SUPPLIER_15 = DefaultValueSupplier(15)
        @JvmField val SUPPLIER_16 = DefaultValueSupplier(16)
        @JvmField val SUPPLIER_17 = DefaultValueSupplier(17)
        @JvmField val SUPPLIER_18 = DefaultValueSupplier(18)
        @JvmField val SUPPLIER_19 = DefaultValueSupplier(19)
        @JvmField val SUPPLIER_20 = DefaultValueSupplier(20)
        @JvmField val SUPPLIER_21 = DefaultValueSupplier(21)
        @JvmField val SUPPLIER_22 = DefaultValueSupplier(22)
        @JvmField val SUPPLIER_23 = DefaultValueSupplier(23)
        @JvmField val SUPPLIER_24 = DefaultValueSupplier(24)
        @JvmField val SUPPLIER_25 = DefaultValueSupplier(25)
        @JvmField val SUPPLIER_26 = DefaultValueSupplier(26)
        @JvmField val SUPPLIER_27 = DefaultValueSupplier(27)
        @JvmField val SUPPLIER_28 = DefaultValueSupplier(28)
        @JvmField val SUPPLIER_29 = DefaultValueSupplier(29)
    }
}
