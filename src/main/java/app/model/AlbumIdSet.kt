/*
 * Carries name, label and info text plus a track-id array that only setTrackIds can fill, parsing
 * a comma-separated string.
 */
package app.model

class AlbumIdSet {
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
        // Null gives an empty array; "3,7,12" gives [3, 7, 12].
        val idArray = ids?.split(",")?.toTypedArray() ?: arrayOf()
        val longArray = LongArray(idArray.size)
        for (i in idArray.indices) {
            longArray[i] = idArray[i].toLong()
        }
        trackIds = longArray
    }
}
