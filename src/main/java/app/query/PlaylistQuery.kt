package app.query

import app.util2.TripleHolder

/** The parts of a playlist's track query built by Playlist.buildQuery(); a null part is left out. */
class PlaylistQuery(
    @JvmField val projection: String?,
    @JvmField val from: String?,
    @JvmField val selection: String?,
    @JvmField val sorts: ArrayList<TripleHolder>?
)
