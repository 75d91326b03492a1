package model

/** A playlist to store with its tracks (LibraryRepository.insertTrack / saveTrack); id is set once stored. */
class PlaylistInfo {
    var id: Long = 0
    var name: String? = null
    var description: String? = null
    var art: String? = null
    /** Where the list came from (stored in f_additional_info). */
    var source: String? = null
    var userFilter: String? = null
    /** Playlist type, e.g. "ONLINE" for a list loaded from a URL (AppHelpers.loadPlaylistFromUrl). */
    var type: String? = null
    /** app.youtube.PlaylistTrack rows. */
    var tracks: ArrayList<*>? = null
}
