package app.home

import android.os.CancellationSignal
import app.media.query.CursorTask
import app.media.query.TrackDaoImpl
import app.storage.LibraryRepository
import app.youtube.PlaylistTrack
import na.r

/**
 * Loads the tracks of the album named by the owner's query. Only paths starting
 * with '/' are included, and paths ending in mp4 are left out. The result is
 * applied on the main dispatcher.
 */
internal suspend fun albumTracksLoader(owner: TrackListAdapter) {
    // A null query returns before the database is touched, so the owner's list is left as it was.
    val queryString = owner.query ?: return
    val db = LibraryRepository.getDatabase().provider() as TrackDaoImpl
    // Equality on album_lower matches only the stored form exactly. The constant columns keep the
    // row shape shared with the other track queries, and SQLite LIKE ignores ASCII case, so MP4 is
    // dropped too.
    val sql =
        "select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, " +
                "coverart_path, duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, " +
                "0 as created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, " +
                "tags, download_status, license, provider from track " +
                "where track.album_lower = ? and path like '/%' and path not like '%mp4'"
    val query = r1.f0_2.a(1, sql)
    query.Z(1, queryString)

    // Query the database
    val trackList = com.bumptech.glide.c_2.n(db.getDatabase(), CancellationSignal(), CursorTask(db, query, 4))

    // Apply the result on the main dispatcher
    kotlinx.coroutines.withContext(r.a) { applyAlbumTracks(owner, trackList as MutableList<PlaylistTrack>) }
}
