/*
 * Maps an integer index, fixed when the object is built, to a value produced each time it is asked
 * for. invoke() looks at the index: for 15 it returns a string array, and for every other index it
 * hands off to text(). text() picks one string per index, mostly from a call to c_2.k. For 17, 24
 * and 25 it instead joins a String read from a PrefKeys entry with such a string through
 * MessageSender.concat. The companion object holds one shared instance for each index from 0 to
 * 29, and none of them keeps any other state.
 */
package app.util2

import com.bumptech.glide.c_2
import events.ActionFunction
import kotlin.jvm.internal.Lambda
import strings.MessageSender

/**
 * The arity of 0 passed to Lambda matches invoke() taking no arguments, so an instance can be
 * handed to code that expects a zero-argument callback or an ActionFunction.
 */
class LocalizedText(
    @JvmField val index: Int
) : Lambda<Any>(0), ActionFunction {

    // Index 15 has no own text and falls through to the default one.
    fun text(): String = when (index) {

        // Index 0 is the only branch that returns a literal as it stands, without going through
        // c_2.k.
        0 -> ""

        1 -> c_2.k("")

        2 -> c_2.k("")

        3 -> c_2.k("")

        4 -> c_2.k("")

        5 -> c_2.k("")

        6 -> c_2.k("")

        7 -> c_2.k("")

        8 -> c_2.k("")

        9 -> c_2.k("")

        10 -> c_2.k("")

        11 -> c_2.k("")

        12 -> c_2.k("")

        13 -> c_2.k("")

        14 -> c_2.k("")

        16 -> c_2.k("")

        // The preference value is cast with as String, so this branch throws if the value is null
        // or holds a non-String; the prefix is passed as the first argument to concat.
        17 -> MessageSender.concat(PrefKeys.textPrefix.value as String, c_2.k(""))

        18 -> c_2.k("")

        19 -> c_2.k("")

        20 -> c_2.k("")

        21 -> c_2.k("")

        22 -> c_2.k("")

        23 -> c_2.k("")

        // Indexes 24 and 25 build their text in the same way, both from sharedPrefix rather than
        // textPrefix, and the same cast rule as for index 17 applies.
        24 -> {
            PrefKeys.adSdkConfig
            MessageSender.concat(PrefKeys.sharedPrefix.value as String, c_2.k(""))
        }

        25 -> {
            PrefKeys.adSdkConfig
            MessageSender.concat(PrefKeys.sharedPrefix.value as String, c_2.k(""))
        }

        26 -> c_2.k("")

        27 -> c_2.k("")

        28 -> c_2.k("")

        else -> c_2.k("")
    }

    /**
     * The result is a String for every index but 15, so a caller that needs a String must check
     * the type first. An index with no branch of its own, such as 29, goes through the else here
     * and then the else in text().
     */
    override fun invoke(): Any = when (index) {

        0 -> text()

        1 -> text()

        2 -> text()

        3 -> text()

        4 -> text()

        5 -> text()

        6 -> text()

        7 -> text()

        8 -> text()

        9 -> text()

        10 -> text()

        11 -> text()

        12 -> text()

        13 -> text()

        14 -> text()

        // arrayOf builds a new array on each call and evaluates c_2.k once per element, so two
        // calls never return the same array instance. Because index 15 never reaches text(), the
        // fallback in text() is only used for 15 when text() is called directly.
        15 -> arrayOf(
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
            c_2.k(""),
        )

        16 -> text()

        17 -> text()

        18 -> text()

        19 -> text()

        20 -> text()

        21 -> text()

        22 -> text()

        23 -> text()

        24 -> text()

        25 -> text()

        26 -> text()

        27 -> text()

        28 -> text()

        else -> text()
    }

    /**
     * These shared instances cover indexes 0 through 29, and each is built once when the companion
     * object is initialised. The two when blocks give their own branches to every index up to 28
     * except 15, which only invoke() treats on its own.
     */
    companion object {
        @JvmField
        val ENTRY_0 = LocalizedText(0)

        @JvmField
        val ENTRY_1 = LocalizedText(1)

        @JvmField
        val ENTRY_2 = LocalizedText(2)

        @JvmField
        val ENTRY_3 = LocalizedText(3)

        @JvmField
        val ENTRY_4 = LocalizedText(4)

        @JvmField
        val ENTRY_5 = LocalizedText(5)

        @JvmField
        val ENTRY_6 = LocalizedText(6)

        @JvmField
        val ENTRY_7 = LocalizedText(7)

        @JvmField
        val ENTRY_8 = LocalizedText(8)

        @JvmField
        val ENTRY_9 = LocalizedText(9)

        @JvmField
        val ENTRY_10 = LocalizedText(10)

        @JvmField
        val ENTRY_11 = LocalizedText(11)

        @JvmField
        val ENTRY_12 = LocalizedText(12)

        @JvmField
        val ENTRY_13 = LocalizedText(13)

        @JvmField
        val ENTRY_14 = LocalizedText(14)

        @JvmField
        val ENTRY_15 = LocalizedText(15)

        @JvmField
        val ENTRY_16 = LocalizedText(16)

        @JvmField
        val ENTRY_17 = LocalizedText(17)

        @JvmField
        val ENTRY_18 = LocalizedText(18)

        @JvmField
        val ENTRY_19 = LocalizedText(19)

        @JvmField
        val ENTRY_20 = LocalizedText(20)

        @JvmField
        val ENTRY_21 = LocalizedText(21)

        @JvmField
        val ENTRY_22 = LocalizedText(22)

        @JvmField
        val ENTRY_23 = LocalizedText(23)

        @JvmField
        val ENTRY_24 = LocalizedText(24)

        @JvmField
        val ENTRY_25 = LocalizedText(25)

        @JvmField
        val ENTRY_26 = LocalizedText(26)

        @JvmField
        val ENTRY_27 = LocalizedText(27)

        /**
         * ENTRY_28 is the highest index that has its own branch in both text() and invoke().
         */
        @JvmField
        val ENTRY_28 = LocalizedText(28)

        /**
         * Index 29 has no branch in either when, so ENTRY_29.invoke() returns the default string
         * from the else in text().
         */
        @JvmField
        val ENTRY_29 = LocalizedText(29)

    }
}
