/*
 * Holds name, label and info text with a track-id array; reading trackIds before setTrackIds runs
 * throws, since the property is lateinit.
 */
package app.model

class TrackIdSet {
    @Suppress("PropertyName")
    var name: String? = null
    @Suppress("PropertyName")
    var label: String? = null
    @Suppress("PropertyName")
    var info: String? = null

    @Suppress("PropertyName")
    lateinit var trackIds: LongArray
        private set

    fun setTrackIds(ids: String?) {
        // Null input leaves an empty array.
        val idArray = ids?.split(",")?.toTypedArray() ?: arrayOf()
        val longArray = LongArray(idArray.size)
        for (i in idArray.indices) {
            longArray[i] = idArray[i].toLong()
        }
        trackIds = longArray
    }
}
