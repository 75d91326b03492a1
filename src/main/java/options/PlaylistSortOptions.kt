package options

import app.download.model.SortField

/** The sort orders the playlists tab offers for a playlist's tracks, in dialog order. */
class PlaylistSortOptions {
    fun types(): Array<SortField> = arrayOf(
        SortField.TITLE,
        SortField.ARTIST,
        SortField.ALBUM,
        SortField.GENRE,
        SortField.DURATION,
        SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE,
    )
}
