package app.media.query

import app.model.TrackArt
import app.model.TrackArtInfo
import app.track.TrackEntry
import common.CursorColumns
import queries.BoundQuery
import sqlite.SqlQuery
import java.util.concurrent.Callable

/**
 * Runs one bound query and maps every row into a list. kind picks the row type: 0 gives
 * TrackEntry, 1 gives TrackArtInfo, and any other value gives TrackArt. As a Callable it can be
 * handed to an executor, and call only forwards to loadRows.
 */
class TrackListLoader(
    val database: TrackDaoImpl,
    query: BoundQuery,
    val kind: Int
) : Callable<Any> {

    val query: SqlQuery = query

    override fun call(): Any {
        return loadRows()
    }

    /**
     * Each branch opens its own cursor and closes it in finally, so the cursor is released even
     * when a getter throws partway through a row. The returned list is fully built before it is
     * returned.
     */
    fun loadRows(): ArrayList<*> {
        when (kind) {
            0 -> {
                val cursor = com.bumptech.glide.c_2.E(database.database, query)
                try {
                    // An index of -1 means the query did not select that column. Every field
                    // guarded by such a check then keeps the value the new object starts with, so
                    // one loader serves queries with different projections.
                    val idIndex = CursorColumns.columnIndex(cursor, "id")
                    val pathIndex = CursorColumns.columnIndex(cursor, "path")
                    val artistIndex = CursorColumns.columnIndex(cursor, "artist")
                    val albumIndex = CursorColumns.columnIndex(cursor, "album")
                    val titleIndex = CursorColumns.columnIndex(cursor, "title")
                    val descriptionIndex = CursorColumns.columnIndex(cursor, "description")
                    val publishedIndex = CursorColumns.columnIndex(cursor, "published")
                    val coverArtPathIndex = CursorColumns.columnIndex(cursor, "coverart_path")
                    val albumArtIndex = CursorColumns.columnIndex(cursor, "album_art")
                    val artistArtWebIndex = CursorColumns.columnIndex(cursor, "artist_art_web")
                    val artistArtIndex = CursorColumns.columnIndex(cursor, "artist_art")
                    val albumArtWebIndex = CursorColumns.columnIndex(cursor, "album_art_web")
                    val positionIndex = CursorColumns.columnIndex(cursor, "position")
                    val durationTextIndex = CursorColumns.columnIndex(cursor, "duration_text")
                    val durationIndex = CursorColumns.columnIndex(cursor, "duration")
                    val licenseIndex = CursorColumns.columnIndex(cursor, "license")
                    val tagsIndex = CursorColumns.columnIndex(cursor, "tags")
                    val downloadStatusIndex = CursorColumns.columnIndex(cursor, "download_status")
                    val providerIndex = CursorColumns.columnIndex(cursor, "provider")
                    val contentPathIndex = CursorColumns.columnIndex(cursor, "content_path")
                    // Presized to cursor.count. A query with no rows gives an empty list, never
                    // null.
                    val result = ArrayList<TrackEntry>(cursor.count)
                    while (cursor.moveToNext()) {
                        val item = TrackEntry()
                        if (idIndex != -1) {
                            // Fields read without an isNull check take whatever the cursor getter
                            // returns for a NULL cell. Only the fields with an isNull check are
                            // set to null explicitly.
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
                            // Column and field names do not line up one to one here: album_art
                            // fills artPath, artist_art_web fills fileUrl, and artist_art fills
                            // albumArtPath. Keep these pairs in step when either side changes.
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
                            // duration_text is read into artistName, and duration into
                            // lastModified.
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
                            // download_status fills playbackState.
                            item.playbackState = cursor.getInt(downloadStatusIndex)
                        }
                        if (providerIndex != -1) {
                            // provider is read as a short and narrowed to a byte, so only
                            // -128..127 keep their value; 300 would become 44.
                            item.kind = cursor.getShort(providerIndex).toByte()
                        }
                        if (contentPathIndex != -1) {
                            item.sourceUrl = if (cursor.isNull(contentPathIndex)) null else cursor.getString(contentPathIndex)
                        }
                        result.add(item)
                    }
                    return result
                } finally {
                    cursor.close()
                }
            }
            1 -> {
                val cursor = com.bumptech.glide.c_2.E(database.database, query)
                try {
                    val idIndex = CursorColumns.columnIndex(cursor, "id")
                    val titleIndex = CursorColumns.columnIndex(cursor, "title")
                    val artistIndex = CursorColumns.columnIndex(cursor, "artist")
                    val albumIndex = CursorColumns.columnIndex(cursor, "album")
                    val albumArtWebIndex = CursorColumns.columnIndex(cursor, "album_art_web")
                    val albumArtIndex = CursorColumns.columnIndex(cursor, "album_art")
                    val artistArtIndex = CursorColumns.columnIndex(cursor, "artist_art")
                    val pathIndex = CursorColumns.columnIndex(cursor, "path")
                    // For kind 1, album_art_web fills albumArt, album_art fills artUrl, and
                    // artist_art fills fallbackArt.
                    val result = ArrayList<TrackArtInfo>(cursor.count)
                    while (cursor.moveToNext()) {
                        val item = TrackArtInfo()
                        if (idIndex != -1) {
                            item.id = cursor.getLong(idIndex)
                        }
                        if (titleIndex != -1) {
                            // title and artist keep SQL NULL as null here, while kind 0 reads them
                            // without an isNull check.
                            item.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                        }
                        if (artistIndex != -1) {
                            item.artist = if (cursor.isNull(artistIndex)) null else cursor.getString(artistIndex)
                        }
                        if (albumIndex != -1 && !cursor.isNull(albumIndex)) {
                            cursor.getString(albumIndex)
                        }
                        if (albumArtWebIndex != -1) {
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
                val cursor = com.bumptech.glide.c_2.E(database.database, query)
                try {
                    val idIndex = CursorColumns.columnIndex(cursor, "id")
                    val positionIndex = CursorColumns.columnIndex(cursor, "position")
                    val titleIndex = CursorColumns.columnIndex(cursor, "title")
                    val artistIndex = CursorColumns.columnIndex(cursor, "artist")
                    // This branch reads album_lower, not album, so a query for this kind must
                    // select album_lower or the column is skipped.
                    val albumIndex = CursorColumns.columnIndex(cursor, "album_lower")
                    val albumArtWebIndex = CursorColumns.columnIndex(cursor, "album_art_web")
                    val albumArtIndex = CursorColumns.columnIndex(cursor, "album_art")
                    val artistArtIndex = CursorColumns.columnIndex(cursor, "artist_art")
                    val pathIndex = CursorColumns.columnIndex(cursor, "path")
                    val durationIndex = CursorColumns.columnIndex(cursor, "duration")
                    val result = ArrayList<TrackArt>(cursor.count)
                    while (cursor.moveToNext()) {
                        val item = TrackArt()
                        if (idIndex != -1) {
                            item.id = cursor.getLong(idIndex)
                        }
                        if (positionIndex != -1) {
                            // The position column fills type.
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
                            item.thumbnail = cursor.getString(artistArtIndex)
                        }
                        if (pathIndex != -1) {
                            item.videoId = cursor.getString(pathIndex)
                        }
                        if (durationIndex != -1) {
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
