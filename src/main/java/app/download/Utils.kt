package app.download

object Utils {
    /**
     * The text after the last '.' of the path's last segment, or "" when it has none. Example:
     * "https://host/a/song.mp3" gives "mp3".
     */
    fun getFileExtension(path: String): String = path.substringAfterLast('/').substringAfterLast('.', "")
}
