package common

/** One row of a track list: its stable [id], its view [type] and the object it shows (a track, an ad slot or none). */
class ListRow(val id: Long, val type: Int, val item: Any?)
