/*
 * Pairs a queue position and name with track ids that only setTrackIds assigns.
 */
package app.model

class QueueItem {
    @Suppress("PropertyName")
    var position: Long= 0L
    @Suppress("PropertyName")
    var name: String?=null
    @Suppress("PropertyName")
    lateinit var trackIds: LongArray
        private set

    fun setTrackIds(ids: String?) {
        val idArray = ids?.split(",")?.toTypedArray() ?: arrayOf()
        val longArray = LongArray(idArray.size)
        for (i in idArray.indices) {
            // Each piece must parse as a Long, or toLong throws.
            longArray[i] = idArray[i].toLong()
        }
        trackIds = longArray
    }
}
