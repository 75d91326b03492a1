/*
 * Holds a position, an hours prefix and formatted text, which toString returns, throwing when it
 * is null.
 */
package app.player

class TimeFormatter {
    var position = 0L
    var hoursPrefix = "0:"
    var formatted: String? = "0:00"

    companion object {
        val buffer = StringBuffer()
        val lock = Any()
    }

    override fun toString(): String {
        return formatted!!
    }
}
