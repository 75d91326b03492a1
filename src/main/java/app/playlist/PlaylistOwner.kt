package app.playlist

/** The playlist.type values: what a playlist row holds and how Playlist.buildQuery reads its tracks. */
enum class PlaylistOwner {
    USER, CURRENT_QUEUE, ONLINE, SUBSCRIPTION, YOUTUBE,
    PLAYLIST_TYPE_SEARCH, PLAYLIST_TYPE_USER, PLAYLIST_TYPE_YT_LIKED_VIDEOS,
    ALL, ALL_OFFLINE, ALL_YOUTUBE, ALBUM, GENRE, ARTIST, FOLDER
}
