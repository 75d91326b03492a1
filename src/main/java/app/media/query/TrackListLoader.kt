/*
 * Runs one Room query when called and turns every cursor row into a model object, choosing the
 * model by kind: 0 builds TrackEntry, 1 builds TrackArtInfo and any other value builds TrackArt.
 * Each branch looks up its columns by name once, then walks the cursor and copies only the columns
 * the query actually returned, so one loader can serve queries with different projections. The
 * list comes back untyped through call, so the caller must know which kind it asked for. Every
 * branch closes its cursor in a finally block, even when reading a row throws.
 */
package app.media.query

import app.model.TrackArt
import app.model.TrackArtInfo
import app.track.TrackEntry
import androidx.room.util.getColumnIndex
import androidx.room.util.query as dbQuery
import androidx.sqlite.db.SupportSQLiteQuery
import java.util.concurrent.Callable

/**
 * Wraps one query in a Callable so it runs on whatever thread invokes call; database supplies the
 * SQLite handle through its database property, and kind fixes the row type for the life of the
 * object.
 */
class TrackListLoader(
    val database: TrackDaoImpl,
    query: SupportSQLiteQuery,
    val kind: Int
) : Callable<Any> {

    /**
     * The constructor argument is stored as is and reused on every call, so calling twice runs the
     * query twice and yields two separate lists.
     */
    val query: SupportSQLiteQuery = query

    /**
     * Hands back the list from loadRows as Any to fit Callable<Any>; any exception from the query
     * or the cursor passes straight to the caller.
     */
    override fun call(): Any {
        return loadRows()
    }

    /**
     * Returns a new list on each call; when the query matches no rows the loop never runs and the
     * list is empty, never null.
     */
    fun loadRows(): ArrayList<*> {
        when (kind) {
            0 -> {
                // The cursor is opened before the try, so if the query itself fails there is no
                // cursor to close.
                val cursor = dbQuery(database.database, query, false, null)
                try {
                    // getColumnIndex yields -1 when the result set has no such column; every read
                    // below checks for -1, so a query that selects only some columns still maps,
                    // and the missing fields keep their TrackEntry defaults.
                    val idIndex = getColumnIndex(cursor, "id")
                    val pathIndex = getColumnIndex(cursor, "path")
                    val artistIndex = getColumnIndex(cursor, "artist")
                    val albumIndex = getColumnIndex(cursor, "album")
                    val titleIndex = getColumnIndex(cursor, "title")
                    val descriptionIndex = getColumnIndex(cursor, "description")
                    val publishedIndex = getColumnIndex(cursor, "published")
                    val coverArtPathIndex = getColumnIndex(cursor, "coverart_path")
                    val albumArtIndex = getColumnIndex(cursor, "album_art")
                    val artistArtWebIndex = getColumnIndex(cursor, "artist_art_web")
                    val artistArtIndex = getColumnIndex(cursor, "artist_art")
                    val albumArtWebIndex = getColumnIndex(cursor, "album_art_web")
                    val positionIndex = getColumnIndex(cursor, "position")
                    val durationTextIndex = getColumnIndex(cursor, "duration_text")
                    val durationIndex = getColumnIndex(cursor, "duration")
                    val licenseIndex = getColumnIndex(cursor, "license")
                    val tagsIndex = getColumnIndex(cursor, "tags")
                    val downloadStatusIndex = getColumnIndex(cursor, "download_status")
                    val providerIndex = getColumnIndex(cursor, "provider")
                    val contentPathIndex = getColumnIndex(cursor, "content_path")
                    // Capacity is set to the row count so the list does not grow while filling;
                    // with 0 rows it is simply empty.
                    val result = ArrayList<TrackEntry>(cursor.count)
                    while (cursor.moveToNext()) {
                        val item = TrackEntry()
                        if (idIndex != -1) {
                            item.trackId = cursor.getLong(idIndex)
                        }
                        if (pathIndex != -1) {
                            item.videoId = cursor.getString(pathIndex)
                        }
                        if (artistIndex != -1) {
                            item.artist = cursor.getString(artistIndex)
                        }
                        if (albumIndex != -1) {
                            item.album = cursor.getString(albumIndex)
                        }
                        if (titleIndex != -1) {
                            item.title = cursor.getString(titleIndex)
                        }
                        if (descriptionIndex != -1) {
                            if (cursor.isNull(descriptionIndex)) null else cursor.getString(descriptionIndex)
                        }
                        if (publishedIndex != -1 && !cursor.isNull(publishedIndex)) {
                            cursor.getLong(publishedIndex)
                        }
                        if (coverArtPathIndex != -1 && !cursor.isNull(coverArtPathIndex)) {
                            cursor.getString(coverArtPathIndex)
                        }
                        if (albumArtIndex != -1) {
                            // Column and field names differ here: album_art fills artPath,
                            // artist_art_web fills fileUrl, artist_art fills albumArtPath and
                            // album_art_web fills fallbackArt, so a change on either side must
                            // follow this mapping; the isNull test stores null for a NULL cell
                            // instead of relying on the cursor's conversion.
                            item.artPath = if (cursor.isNull(albumArtIndex)) null else cursor.getString(albumArtIndex)
                        }
                        if (artistArtWebIndex != -1) {
                            item.fileUrl = if (cursor.isNull(artistArtWebIndex)) null else cursor.getString(artistArtWebIndex)
                        }
                        if (artistArtIndex != -1) {
                            item.albumArtPath = if (cursor.isNull(artistArtIndex)) null else cursor.getString(artistArtIndex)
                        }
                        if (albumArtWebIndex != -1) {
                            item.fallbackArt = cursor.getString(albumArtWebIndex)
                        }
                        if (positionIndex != -1) {
                            cursor.getInt(positionIndex)
                        }
                        if (durationTextIndex != -1) {
                            // duration_text is stored in artistName and, just below, duration in
                            // lastModified, so readers of those fields get these columns.
                            item.artistName = cursor.getString(durationTextIndex)
                        }
                        if (durationIndex != -1) {
                            item.lastModified = cursor.getLong(durationIndex)
                        }
                        if (licenseIndex != -1 && !cursor.isNull(licenseIndex)) {
                            cursor.getString(licenseIndex)
                        }
                        if (tagsIndex != -1 && !cursor.isNull(tagsIndex)) {
                            cursor.getString(tagsIndex)
                        }
                        if (downloadStatusIndex != -1) {
                            // download_status goes into playbackState as a plain int with no
                            // isNull test, so the cursor's own conversion decides what a NULL cell
                            // becomes.
                            item.playbackState = cursor.getInt(downloadStatusIndex)
                        }
                        if (providerIndex != -1) {
                            // Read as a short, then narrowed to a byte, keeping only the low 8
                            // bits: a provider value of 5 stays 5, while 300 becomes 44 (300 -
                            // 256).
                            item.kind = cursor.getShort(providerIndex).toByte()
                        }
                        if (contentPathIndex != -1) {
                            item.sourceUrl = if (cursor.isNull(contentPathIndex)) null else cursor.getString(contentPathIndex)
                        }
                        result.add(item)
                    }
                    // Returning inside try still runs the finally block, so the cursor is closed
                    // before the caller sees the list; the items hold copied values, not cursor
                    // references.
                    return result
                } finally {
                    cursor.close()
                }
            }
            // kind 1 builds TrackArtInfo rows from id, title, artist, the three art columns and
            // path; here title and artist are null-checked, unlike in the TrackEntry branch.
            1 -> {
                val cursor = dbQuery(database.database, query, false, null)
                try {
                    val idIndex = getColumnIndex(cursor, "id")
                    val titleIndex = getColumnIndex(cursor, "title")
                    val artistIndex = getColumnIndex(cursor, "artist")
                    val albumIndex = getColumnIndex(cursor, "album")
                    val albumArtWebIndex = getColumnIndex(cursor, "album_art_web")
                    val albumArtIndex = getColumnIndex(cursor, "album_art")
                    val artistArtIndex = getColumnIndex(cursor, "artist_art")
                    val pathIndex = getColumnIndex(cursor, "path")
                    val result = ArrayList<TrackArtInfo>(cursor.count)
                    while (cursor.moveToNext()) {
                        val item = TrackArtInfo()
                        if (idIndex != -1) {
                            item.id = cursor.getLong(idIndex)
                        }
                        if (titleIndex != -1) {
                            item.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                        }
                        if (artistIndex != -1) {
                            item.artist = if (cursor.isNull(artistIndex)) null else cursor.getString(artistIndex)
                        }
                        if (albumIndex != -1 && !cursor.isNull(albumIndex)) {
                            cursor.getString(albumIndex)
                        }
                        if (albumArtWebIndex != -1) {
                            // This branch maps the art columns differently from the TrackEntry
                            // branch: album_art_web fills albumArt, album_art fills artUrl and
                            // artist_art fills fallbackArt.
                            item.albumArt = if (cursor.isNull(albumArtWebIndex)) null else cursor.getString(albumArtWebIndex)
                        }
                        if (albumArtIndex != -1) {
                            item.artUrl = if (cursor.isNull(albumArtIndex)) null else cursor.getString(albumArtIndex)
                        }
                        if (artistArtIndex != -1) {
                            item.fallbackArt = if (cursor.isNull(artistArtIndex)) null else cursor.getString(artistArtIndex)
                        }
                        if (pathIndex != -1) {
                            item.videoId = cursor.getString(pathIndex)
                        }
                        result.add(item)
                    }
                    return result
                } finally {
                    cursor.close()
                }
            }
            else -> {
                // Any kind other than 0 or 1, including 2 or a negative value, falls through to
                // here and builds TrackArt rows.
                val cursor = dbQuery(database.database, query, false, null)
                try {
                    val idIndex = getColumnIndex(cursor, "id")
                    val positionIndex = getColumnIndex(cursor, "position")
                    val titleIndex = getColumnIndex(cursor, "title")
                    val artistIndex = getColumnIndex(cursor, "artist")
                    val albumIndex = getColumnIndex(cursor, "album_lower")
                    val albumArtWebIndex = getColumnIndex(cursor, "album_art_web")
                    val albumArtIndex = getColumnIndex(cursor, "album_art")
                    val artistArtIndex = getColumnIndex(cursor, "artist_art")
                    val pathIndex = getColumnIndex(cursor, "path")
                    val durationIndex = getColumnIndex(cursor, "duration")
                    val result = ArrayList<TrackArt>(cursor.count)
                    while (cursor.moveToNext()) {
                        val item = TrackArt()
                        if (idIndex != -1) {
                            item.id = cursor.getLong(idIndex)
                        }
                        if (positionIndex != -1) {
                            // The position column is stored as the item's type.
                            item.type = cursor.getInt(positionIndex)
                        }
                        if (titleIndex != -1) {
                            item.title = cursor.getString(titleIndex)
                        }
                        if (artistIndex != -1) {
                            item.artist = cursor.getString(artistIndex)
                        }
                        if (albumIndex != -1) {
                            if (cursor.isNull(albumIndex)) null else cursor.getString(albumIndex)
                        }
                        if (albumArtWebIndex != -1) {
                            item.artUrl = if (cursor.isNull(albumArtWebIndex)) null else cursor.getString(albumArtWebIndex)
                        }
                        if (albumArtIndex != -1) {
                            item.artUri = if (cursor.isNull(albumArtIndex)) null else cursor.getString(albumArtIndex)
                        }
                        if (artistArtIndex != -1) {
                            // thumbnail, like title, artist and videoId, takes getString directly,
                            // without the isNull test used for artUrl and artUri.
                            item.thumbnail = cursor.getString(artistArtIndex)
                        }
                        if (pathIndex != -1) {
                            item.videoId = cursor.getString(pathIndex)
                        }
                        if (durationIndex != -1) {
                            // duration is copied as a long with no isNull test, so the cursor
                            // decides the value for a NULL cell.
                            item.duration = cursor.getLong(durationIndex)
                        }
                        result.add(item)
                    }
                    return result
                } finally {
                    cursor.close()
                }
            }
        }
    }
}
