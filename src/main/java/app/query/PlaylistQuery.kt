package app.query

import app.util2.TripleHolder

/** The parts of a playlist's track query built by Playlist.buildQuery(); a null part is left out. */
class PlaylistQuery(
    @JvmField val projection: String?,
    @JvmField val from: String?,
    @JvmField val selection: String?,
    @JvmField val sorts: ArrayList<TripleHolder>?
) {
    /** The whole statement: all columns when projection is null, each sort term as "column direction". */
    override fun toString(): String {
        val sql = StringBuilder("select ").append(projection ?: "*").append(" from ").append(from)
        if (!selection.isNullOrBlank()) sql.append(" where ").append(selection)
        if (!sorts.isNullOrEmpty()) sql.append(" order by ").append(sorts.joinToString(", ") { "${it.first} ${it.third}" })
        return sql.toString()
    }
}
