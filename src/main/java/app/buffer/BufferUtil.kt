/*
 * Provides byte-level helpers over a segmented source. readLine treats a '\r' just before the line
 * end specially, and selectPrefix matches the buffer's leading bytes against an int-encoded trie
 * held in select.b. selectPrefix only reads the segments, stepping through f from head until it
 * comes back to head.
 */
package app.buffer

import ga.a_2
import nb.g_2
import nb.p_2
import nb.s_2

object BufferUtil {

    @JvmField
    val HEX_DIGITS: ByteArray =
        "0123456789abcdef".toByteArray(a_2.a)

    /**
     * When byteCount is positive and g(byteCount - 1) equals '\r', q gets byteCount - 1 and h gets
     * 2; otherwise q gets byteCount and h gets 1. For example, byteCount 5 passes 4 and 2 when the
     * check holds. For byteCount 0 the check is skipped, so the second branch runs.
     */
    @JvmStatic
    fun readLine(source: g_2, byteCount: Long): String {
        if (byteCount > 0 && source.g(byteCount - 1) == '\r'.code.toByte()) {
            // Read everything until '\r\n', then skip the '\r\n'.
            val result = source.q(byteCount - 1, a_2.a)
            source.h(2) // Skip '\r\n'.
            return result
        } else {
            // Read everything until '\n'.
            val result = source.q(byteCount, a_2.a)
            source.h(1) // Skip '\n'.
            return result
        }
    }

    /**
     * Returns the trie's step result, or the last prefix index seen once a byte fails to match. If
     * the data runs out first, or the buffer has no head, it returns -2 when truncated and the
     * last prefix index otherwise, which is -1 for an empty buffer.
     */
    @JvmStatic
    fun selectPrefix(buffer: g_2, select: p_2, truncated: Boolean): Int {
        val head = buffer.a ?: return if (truncated) -2 else -1
        var segment: s_2? = head
        var pos = head.b
        var limit = head.c
        var data = head.a

        var trieIndex = 0
        var prefixIndex = -1

        navigateTrie@
        while (true) {
            val trie = select.b
            // Each node opens with a negative scan length or a positive choice count, followed by
            // a prefix index or -1.
            val scanOrSelect = trie[trieIndex++]
            val possiblePrefixIndex = trie[trieIndex++]
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex
            }

            val nextStep: Int

            if (segment == null) {
                break@navigateTrie
            } else if (scanOrSelect < 0) {
                // Scan a run of bytes; every one of them must match.
                val trieLimit = trieIndex + -scanOrSelect
                // Example: node [-2, -1, 97, 98, 5] on data "ab" gives trieLimit 4, matches both
                // bytes, then reads nextStep trie[4] = 5.
                while (true) {
                    val byte = data[pos++].toInt() and 0xff
                    if (byte != trie[trieIndex++]) return prefixIndex
                    val scanComplete = trieIndex == trieLimit

                    if (pos == limit) {
                        segment = segment!!.f!!
                        pos = segment.b
                        limit = segment.c
                        data = segment.a
                        if (segment === head) {
                            if (!scanComplete) break@navigateTrie // Ran out of data mid-scan.
                            segment = null // The whole buffer has been consumed.
                        }
                    }

                    if (scanComplete) {
                        nextStep = trie[trieIndex]
                        break
                    }
                }
            } else {
                // Select one of the choices by the next byte.
                val byte = data[pos++].toInt() and 0xff
                // Candidate bytes fill scanOrSelect words, and their next steps follow in the same
                // order. In [2, -1, 97, 98, 7, 9], byte 98 matches at index 3 and takes trie[5] =
                // 9.
                val selectLimit = trieIndex + scanOrSelect
                while (true) {
                    if (trieIndex == selectLimit) return prefixIndex

                    if (byte == trie[trieIndex]) {
                        nextStep = trie[trieIndex + scanOrSelect]
                        if (pos == limit) {
                            segment = segment!!.f!!
                            pos = segment.b
                            limit = segment.c
                            data = segment.a
                            if (segment === head) {
                                segment = null // The whole buffer has been consumed.
                            }
                        }
                        break
                    }
                    trieIndex++
                }
            }

            // A non-negative step is the result; a negative step is the negated offset of the next
            // node.
            if (nextStep >= 0) return nextStep
            trieIndex = -nextStep
        }

        return if (truncated) -2 else prefixIndex
    }

}
