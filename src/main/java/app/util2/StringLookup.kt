package app.util2

import com.bumptech.glide.c_2

/**
 * Supplies a string value selected by index; entry 9 yields an array of strings.
 */
class StringLookup(private val index: Int) : () -> Any {

    fun resolveString(): String = when (index) {
        0 -> c_2.k("")
        1 -> c_2.k("")
        2 -> c_2.k("")
        3 -> c_2.k("")
        4 -> c_2.k("")
        5 -> c_2.k("")
        6 -> c_2.k("")
        7 -> c_2.k("")
        8 -> (PrefKeys.basePrefix.value as String) + ""
        10 -> c_2.k("")
        11 -> c_2.k("")
        12 -> c_2.k("")
        13 -> c_2.k("")
        14 -> c_2.k("")
        15 -> c_2.k("")
        16 -> c_2.k("")
        17 -> c_2.k("")
        18 -> c_2.k("")
        19 -> c_2.k("")
        20 -> c_2.k("")
        21 -> c_2.k("")
        22 -> c_2.k("")
        23 -> c_2.k("")
        24 -> c_2.k("")
        25 -> c_2.k("")
        26 -> c_2.k("")
        27 -> c_2.k("")
        28 -> c_2.k("")
        else -> c_2.k("")
    }

    override fun invoke(): Any = when (index) {
        9 -> arrayOf(c_2.k(""), c_2.k(""), c_2.k(""), c_2.k(""))
        else -> resolveString()
    }

    companion object {
        val ENTRY_0 = StringLookup(0)
        val ENTRY_1 = StringLookup(1)
        val ENTRY_2 = StringLookup(2)
        val ENTRY_3 = StringLookup(3)
        val ENTRY_4 = StringLookup(4)
        val ENTRY_5 = StringLookup(5)
        val ENTRY_6 = StringLookup(6)
        val ENTRY_7 = StringLookup(7)
        val ENTRY_8 = StringLookup(8)
        val ENTRY_9 = StringLookup(9)
        val ENTRY_10 = StringLookup(10)
        val ENTRY_11 = StringLookup(11)
        val ENTRY_12 = StringLookup(12)
        val ENTRY_13 = StringLookup(13)
        val ENTRY_14 = StringLookup(14)
        val ENTRY_15 = StringLookup(15)
        val ENTRY_16 = StringLookup(16)
        val ENTRY_17 = StringLookup(17)
        val ENTRY_18 = StringLookup(18)
        val ENTRY_19 = StringLookup(19)
        val ENTRY_20 = StringLookup(20)
        val ENTRY_21 = StringLookup(21)
        val ENTRY_22 = StringLookup(22)
        val ENTRY_23 = StringLookup(23)
        val ENTRY_24 = StringLookup(24)
        val ENTRY_25 = StringLookup(25)
        val ENTRY_26 = StringLookup(26)
        val ENTRY_27 = StringLookup(27)
        val ENTRY_28 = StringLookup(28)
        val ENTRY_29 = StringLookup(29)
    }
}
