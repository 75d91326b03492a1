package app.home

import android.os.CancellationSignal
import app.media.query.CursorTask
import app.media.query.TrackDaoImpl
import app.storage.LibraryRepository
import app.youtube.PlaylistTrack
import na.r

/**
 * Loads all tracks whose path starts with '/', leaving out paths ending in mp4,
 * and applies them on the main dispatcher.
 */
internal suspend fun allTracksLoader(owner: TrackListAdapter) {
    // The cast throws ClassCastException if the provider is not a TrackDaoImpl.
    val db = LibraryRepository.getDatabase().provider() as TrackDaoImpl

    // Build the SQL query (same full track query as others)
    val sql =
        "select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, " +
                "coverart_path, duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, " +
                "0 as created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, " +
                "tags, download_status, license, provider from track " +
                "where path like '/%' and path not like '%mp4'"
    val query = r1.f0_2.a(0, sql)

    // Query the database
    val trackList = com.bumptech.glide.c_2.n(db.getDatabase(), CancellationSignal(), CursorTask(db, query, 8))

    // Apply the result on the main dispatcher
    kotlinx.coroutines.withContext(r.a) { applyAllTracks(owner, trackList as MutableList<PlaylistTrack>) }
}
