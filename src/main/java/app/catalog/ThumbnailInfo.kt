/*
 * Holds what a catalog entry needs for display: a name, two thumbnail strings, a sort order and an
 * optional label, date and timestamp. Each of the four constructors fills its own subset, and
 * whatever it skips keeps the declared default: date and label null, timeStamp -1.
 */
package app.catalog

class ThumbnailInfo {

    val name: String?
    val thumbNail: String?
    var date: String? = null
    val tn: String
    var label: String? = null
    var timeStamp: Long = -1L
    val order: Int

    constructor(name: String, thumbNail: String, order: Int, thumbNailMq: String, label: String?, timeStamp: Long) {
        this.name = name
        this.thumbNail = thumbNail
        this.label = label
        this.tn = thumbNailMq
        this.timeStamp = timeStamp
        this.order = order
    }

    constructor(name: String?, thumbNail: String?, label: String?) {
        this.name = name
        this.thumbNail = thumbNail
        this.order = -1
        this.tn = ""
        this.label = label
        // one week in milliseconds
        this.timeStamp = 60000L * 60L * 24L * 7L
        this.date = "new"
    }

    /**
     * key and description are accepted but never stored; thumbNail is set blank and label stays
     * null.
     */
    constructor(key: String?, genreName: String?, description: String?, order: Int, thumbNailMq: String) {
        this.name = genreName
        this.thumbNail = ""
        this.order = order
        this.tn = thumbNailMq
    }

    constructor(
        key: String?,
        name: String?,
        description: String?,
        thumbNail: String?,
        order: Int,
        thumbNailMq: String,
        label: String?,
    ) {
        this.name = name
        this.thumbNail = thumbNail
        this.order = order
        this.tn = thumbNailMq
        this.label = label
    }
}
