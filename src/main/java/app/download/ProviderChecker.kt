package app.download

import app.util2.TrackFilter

/** Tells which provider a track comes from, by the markers the list sources put in its path. */
object ProviderChecker {

    /** A YouTube video id. */
    fun isYoutube(path: String?): Boolean = TrackFilter.isYoutubeId(path)

    fun isHearthis(path: String?): Boolean = path != null && path.contains("hearthis_path://")

    fun isSoundCloud(path: String?): Boolean = TrackFilter.isSoundcloudPath(path)

    fun isJamendo(path: String?): Boolean =
        path != null && (path.contains("jamendo_path://") || path.startsWith("JAT_"))

    /** A track of the custom (download_path) source. */
    fun isCustom(path: String?): Boolean = path != null && path.contains("download_path://")

    /** A Dar.fm radio stream. */
    fun isDarFm(path: String?): Boolean = path != null && path.contains("radio://")
}
