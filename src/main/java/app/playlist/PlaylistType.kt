package app.playlist

/** Fixed playlist names: the play queue row and the Favorites USER playlist, and the library views. */
enum class PlaylistType {
    CURRENT_QUEUE, Favorites, ALL, ALL_OFFLINE, ALL_YOUTUBE, ALBUM, GENRE, ARTIST, FOLDER
}
