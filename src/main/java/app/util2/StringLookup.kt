package app.util2

import app.download.Codec

/**
 * Supplies a string value selected by index; entry 9 yields an array of strings.
 */
class StringLookup(private val index: Int) : () -> Any {

    fun resolveString(): String = when (index) {
        0 -> Codec.decodeString("")
        1 -> Codec.decodeString("")
        2 -> Codec.decodeString("")
        3 -> Codec.decodeString("")
        4 -> Codec.decodeString("")
        5 -> Codec.decodeString("")
        6 -> Codec.decodeString("")
        7 -> Codec.decodeString("")
        8 -> (PrefKeys.basePrefix.value as String) + ""
        10 -> Codec.decodeString("")
        11 -> Codec.decodeString("")
        12 -> Codec.decodeString("")
        13 -> Codec.decodeString("")
        14 -> Codec.decodeString("")
        15 -> Codec.decodeString("")
        16 -> Codec.decodeString("")
        17 -> Codec.decodeString("")
        18 -> Codec.decodeString("")
        19 -> Codec.decodeString("")
        20 -> Codec.decodeString("")
        21 -> Codec.decodeString("")
        22 -> Codec.decodeString("")
        23 -> Codec.decodeString("")
        24 -> Codec.decodeString("")
        25 -> Codec.decodeString("")
        26 -> Codec.decodeString("")
        27 -> Codec.decodeString("")
        28 -> Codec.decodeString("")
        else -> Codec.decodeString("")
    }

    override fun invoke(): Any = when (index) {
        9 -> arrayOf(Codec.decodeString(""), Codec.decodeString(""), Codec.decodeString(""), Codec.decodeString(""))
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
