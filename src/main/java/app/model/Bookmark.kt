package app.model

/** A row of the bookmark table; type "history" rows hold the last play position (HistoryStore). */
class Bookmark(
    @JvmField val id: Long?,
    @JvmField val customName: String?,
    @JvmField val mediaId: Long,
    @JvmField val playlistId: Long,
    @JvmField val entryId: Long,
    @JvmField val position: Long,
    @JvmField val date: Long,
    @JvmField val type: String?
) {
    constructor(mediaId: Long, playlistId: Long, position: Long, date: Long, type: String) :
        this(null, "", mediaId, playlistId, -1L, position, date, type)
}
