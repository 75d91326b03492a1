package app.model

/** One row of the playlists list (getAllPlaylists): id, name and the ids of its entries. */
class PlaylistIdHolder {
    @JvmField var id: Long = 0

    @JvmField var name: String? = null

    var trackIds: String? = null

    /** The entries' ids from [trackIds]; empty for a playlist with no entries. */
    val ids get() = trackIds?.split(",")?.map { it.toLong() }.orEmpty()
}
