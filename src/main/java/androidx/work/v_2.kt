package androidx.work

import app.catalog.SortDirection
import app.download.model.SortField
import app.util2.TripleHolder

/**
 * App helper that R8 merged under this name (not WorkManager code): v_2(n).q(field, dir) gives the
 * sort terms (column, compare as text, direction) for one SortField, id last, as Playlist's GENRE
 * branch spells them out. n only told the merged cases apart.
 */
class v_2(@JvmField val n: Int) {
    fun q(field: SortField, dir: SortDirection): ArrayList<TripleHolder> {
        val columns = when (field) {
            SortField.TITLE -> listOf("title_lower" to true)
            SortField.ARTIST -> listOf("artist_lower" to true)
            SortField.ALBUM -> listOf("album_lower" to true)
            SortField.GENRE -> listOf("genre_lower" to true)
            SortField.DURATION -> listOf("duration" to false)
            SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE -> listOf("artist_lower" to true, "album_lower" to true,
                "disk_number" to false, "track_number_int" to false, "title_lower" to true)
            SortField.ARTIST_TRACK_NUMBER_TITLE -> listOf("artist_lower" to true, "track_number_int" to false, "title_lower" to true)
            SortField.ALBUM_TRACK_NUMBER_TITLE -> listOf("album_lower" to true, "disk_number" to false,
                "track_number_int" to false, "title_lower" to true)
            SortField.TRACK_NUMBER_TITLE -> listOf("disk_number" to false, "track_number_int" to false, "title_lower" to true)
            SortField.NONE -> emptyList()
        }
        val terms = ArrayList<TripleHolder>()
        for ((column, text) in columns) terms.add(TripleHolder(column, text, dir))
        terms.add(TripleHolder("id", false, dir))
        return terms
    }
    companion object {
        /** ORDER BY text for sort terms: each column qualified by table, text terms with COLLATE LOCALIZED, then the direction. */
        @JvmStatic
        fun z(table: String, terms: List<TripleHolder>): String = terms.joinToString(", ") {
            "$table.${it.first}" + (if (it.second == true) " COLLATE LOCALIZED" else "") + " ${it.third}"
        }

        /** Default equalizer CSV of n values: "0,0,...,0" (n entries). */
        @JvmStatic
        fun s(n: Int): String = List(n) { "0" }.joinToString(",")
    }
}
