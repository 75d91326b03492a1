/*
 * Runs a prepared Room query and turns its rows into model objects, choosing the row mapping from
 * the integer kind fixed at construction. call() handles kind 1 itself, reading only the first row
 * into a TrackEntry or returning null, and hands every other kind to queryList(). Each branch
 * opens its own cursor on the owner's database and reads the rows, mostly by fixed column
 * position. It closes the cursor and releases the query in a finally block. Because release hands
 * the statement back to Room's shared pool, a task should be called only once, and the SQL behind
 * each kind must return columns in the order its branch reads them.
 */
package app.media.query

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as dbQuery
import app.model.AlbumIdSet
import app.model.ArtistArtwork
import app.model.ArtistArtworkTrackIds
import app.model.TrackArtInfo
import app.model.TrackIdSet
import app.track.TrackEntry
import app.youtube.PlaylistTrack
import java.util.concurrent.Callable

/**
 * Runs [query] against the owner's database and maps the rows according to [kind].
 * Kind 1 yields a single entry or null; every other kind yields a list.
 */
class CursorTask(val owner: TrackDaoImpl, val query: RoomSQLiteQuery, val kind: Int) : Callable<Any?> {
    /**
     * The return type is Any? so that kind 1 can yield one nullable TrackEntry while every other
     * kind yields the ArrayList built by queryList(); callers cast the result according to the
     * kind they constructed the task with.
     */
    override fun call(): Any? = when (kind) {
        1 -> {
            // The false argument tells Room not to copy the rows into an in-memory cursor, and
            // null passes no cancellation signal; every branch below opens its cursor the same
            // way.
            val c = dbQuery(owner.database, query, false, null)
            // Stays null when the cursor has no rows, which is what call() then returns for an
            // empty result.
            var result: Any? = null
            try {
                // Only the first row is read: if the query matches three rows, the entry is built
                // from the first and the other two are ignored.
                if (c.moveToFirst()) {
                    val e = TrackEntry()
                    // Columns are read by position, so this query must keep its exact layout: here
                    // column 3 feeds title and column 4 feeds album, and columns 19 to 22 feed
                    // kind, fallbackArt, fileUrl and sourceUrl.
                    e.trackId = c.getLong(0)
                    e.videoId = c.getString(1)
                    e.artist = c.getString(2)
                    e.title = c.getString(3)
                    e.album = c.getString(4)
                    e.subtitle = c.getString(5)
                    if (!c.isNull(6)) {
                        c.getString(6)
                    }
                    e.artistName = c.getString(7)
                    e.lastModified = c.getLong(8)
                    c.getInt(9)
                    if (!c.isNull(11)) {
                        c.getLong(11)
                    }
                    // Nullable text columns are checked with isNull before reading, while columns
                    // such as 1, 2 and 20 are passed to the entry as read.
                    e.albumArtPath = if (c.isNull(13)) null else c.getString(13)
                    e.artPath = if (c.isNull(14)) null else c.getString(14)
                    if (!c.isNull(16)) {
                        c.getString(16)
                    }
                    e.playbackState = c.getInt(17)
                    if (!c.isNull(18)) {
                        c.getString(18)
                    }
                    // Narrowing the short to a byte keeps only the low eight bits: a stored 300
                    // becomes 44, while values 0 to 127 pass through unchanged.
                    e.kind = c.getShort(19).toByte()
                    e.fallbackArt = c.getString(20)
                    e.fileUrl = if (c.isNull(21)) null else c.getString(21)
                    e.sourceUrl = if (c.isNull(22)) null else c.getString(22)
                    result = e
                }
            } finally {
                // Close and release run even when a read throws; after release the RoomSQLiteQuery
                // belongs to Room again, so query must not be used afterwards.
                c.close()
                query.release()
            }
            // The local result carries the entry, or null, out past the finally block as the value
            // of this branch.
            result
        }

        else -> queryList()
    }

    /** Runs the query for every list-returning kind; unknown kinds map to [TrackArtInfo] rows. */
    fun queryList(): ArrayList<*> = when (kind) {
        // Kind 0 maps every row to a TrackEntry, but with a layout that differs from kind 1:
        // column 3 is album, 4 is title, 15 is fallbackArt, 16 is fileUrl, 21 is kind and 22 is
        // sourceUrl.
        0 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                // Presizing to c.count avoids regrowth while filling; a query with no rows gives
                // an empty list, never null.
                val list = ArrayList<TrackEntry>(c.count)
                while (c.moveToNext()) {
                    val e = TrackEntry()
                    e.trackId = c.getLong(0)
                    e.videoId = c.getString(1)
                    e.artist = c.getString(2)
                    e.album = c.getString(3)
                    e.title = c.getString(4)
                    e.subtitle = c.getString(5)
                    if (!c.isNull(6)) {
                        c.getString(6)
                    }
                    e.artistName = c.getString(7)
                    e.lastModified = c.getLong(8)
                    c.getInt(9)
                    if (!c.isNull(11)) {
                        c.getLong(11)
                    }
                    e.albumArtPath = if (c.isNull(13)) null else c.getString(13)
                    e.artPath = if (c.isNull(14)) null else c.getString(14)
                    e.fallbackArt = c.getString(15)
                    e.fileUrl = if (c.isNull(16)) null else c.getString(16)
                    if (!c.isNull(18)) {
                        c.getString(18)
                    }
                    e.playbackState = c.getInt(19)
                    if (!c.isNull(20)) {
                        c.getString(20)
                    }
                    // Narrowed to its low eight bits, the same way as in kind 1.
                    e.kind = c.getShort(21).toByte()
                    e.sourceUrl = if (c.isNull(22)) null else c.getString(22)
                    list.add(e)
                }
                // Returning from inside try still runs finally, so the cursor is closed before the
                // caller gets the list; the entries are plain objects and stay valid after that.
                list
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 15 builds one ArtistArtwork per row from the first two columns, keeping SQL nulls
        // as nulls.
        15 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val pairs = ArrayList<ArtistArtwork>(c.count)
                while (c.moveToNext()) {
                    // The isNull check makes a null column give a Kotlin null rather than a call
                    // to getString on an empty value.
                    val key = if (c.isNull(0)) null else c.getString(0)
                    val value = if (c.isNull(1)) null else c.getString(1)
                    pairs.add(ArtistArtwork(key, value))
                }
                pairs
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 17 reads three nullable text columns per row into ArtistArtworkTrackIds; column 2
        // is passed on as one string and is not split here.
        17 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val refs = ArrayList<ArtistArtworkTrackIds>(c.count)
                while (c.moveToNext()) {
                    val artist = if (c.isNull(0)) null else c.getString(0)
                    val image = if (c.isNull(1)) null else c.getString(1)
                    val ids = if (c.isNull(2)) null else c.getString(2)
                    refs.add(ArtistArtworkTrackIds(artist, image, ids))
                }
                refs
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 16 uses the same mapping as kind 17, so both queries must return the three text
        // columns in the order the ArtistArtworkTrackIds constructor takes them.
        16 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val refs = ArrayList<ArtistArtworkTrackIds>(c.count)
                while (c.moveToNext()) {
                    val artist = if (c.isNull(0)) null else c.getString(0)
                    val image = if (c.isNull(1)) null else c.getString(1)
                    val ids = if (c.isNull(2)) null else c.getString(2)
                    refs.add(ArtistArtworkTrackIds(artist, image, ids))
                }
                refs
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 14 fills one AlbumIdSet per row: name from column 0, track id text from column 3,
        // then label and info from columns 4 and 5.
        14 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val entries = ArrayList<AlbumIdSet>(c.count)
                while (c.moveToNext()) {
                    val holder = AlbumIdSet()
                    holder.name = if (c.isNull(0)) null else c.getString(0)
                    if (!c.isNull(1)) {
                        c.getString(1)
                    }
                    c.getInt(2)
                    // setTrackIds receives the raw column text or null; any parsing of that text
                    // happens inside AlbumIdSet.
                    holder.setTrackIds(if (c.isNull(3)) null else c.getString(3))
                    holder.label = if (c.isNull(4)) null else c.getString(4)
                    holder.info = if (c.isNull(5)) null else c.getString(5)
                    entries.add(holder)
                }
                entries
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 13 is built like kind 14 but uses TrackIdSet and a shifted layout: label and info
        // come from columns 3 and 4, and the track id text comes from column 6.
        13 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val entries = ArrayList<TrackIdSet>(c.count)
                while (c.moveToNext()) {
                    val holder = TrackIdSet()
                    holder.name = if (c.isNull(0)) null else c.getString(0)
                    if (!c.isNull(1)) {
                        c.getString(1)
                    }
                    if (!c.isNull(2)) {
                        c.getString(2)
                    }
                    holder.label = if (c.isNull(3)) null else c.getString(3)
                    holder.info = if (c.isNull(4)) null else c.getString(4)
                    // Column 5 is not read, but the query must still return it so that column 6
                    // stays in place.
                    holder.setTrackIds(if (c.isNull(6)) null else c.getString(6))
                    entries.add(holder)
                }
                entries
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 12 returns column 0 of each row as a nullable string, one list entry per row, with
        // nulls kept.
        12 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val entries = ArrayList<String?>(c.count)
                while (c.moveToNext()) {
                    // A row whose column 0 is null still adds an entry, so the list size always
                    // equals the row count.
                    entries.add(if (c.isNull(0)) null else c.getString(0))
                }
                entries
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 11 uses the same single-column string mapping as kind 12.
        11 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val entries = ArrayList<String?>(c.count)
                while (c.moveToNext()) {
                    entries.add(if (c.isNull(0)) null else c.getString(0))
                }
                entries
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 10 returns column 0 as a nullable Long per row, so an SQL null stays null instead
        // of reading as 0.
        10 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val entries = ArrayList<Long?>(c.count)
                while (c.moveToNext()) {
                    entries.add(if (c.isNull(0)) null else c.getLong(0))
                }
                entries
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 9 also returns column 0 of each row as a nullable string.
        9 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val entries = ArrayList<String?>(c.count)
                while (c.moveToNext()) {
                    entries.add(if (c.isNull(0)) null else c.getString(0))
                }
                entries
            } finally {
                c.close()
                query.release()
            }
        }

        // Kinds 8 down to 3 share this PlaylistTrack mapping. Unlike the other branches, null text
        // columns become empty strings, so these objects never carry null text.
        8 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val list = ArrayList<PlaylistTrack>(c.count)
                while (c.moveToNext()) {
                    val t = PlaylistTrack()
                    t.id = c.getLong(0)
                    t.url = if (c.isNull(1)) "" else c.getString(1)
                    t.artist = if (c.isNull(2)) "" else c.getString(2)
                    t.album = if (c.isNull(3)) "" else c.getString(3)
                    t.duration = if (c.isNull(4)) "" else c.getString(4)
                    t.subtitle = if (c.isNull(5)) "" else c.getString(5)
                    t.title = if (c.isNull(6)) "" else c.getString(6)
                    t.titleLower = if (c.isNull(7)) "" else c.getString(7)
                    t.sortKey = if (c.isNull(8)) "" else c.getString(8)
                    // Columns 9, 11 to 14, 16 and 17 are not read, but the SELECT must still
                    // return them so that the later positions stay aligned.
                    t.albumArt = if (c.isNull(10)) "" else c.getString(10)
                    // id, dateAdded, state and status are read with no isNull check; on Android's
                    // SQLite cursor a null in these columns reads as 0.
                    t.dateAdded = c.getLong(15)
                    t.artworkUrl = if (c.isNull(18)) "" else c.getString(18)
                    t.artistArt = if (c.isNull(19)) "" else c.getString(19)
                    t.state = c.getInt(20)
                    t.artworkUrlSmall = if (c.isNull(21)) "" else c.getString(21)
                    // The short is narrowed to a byte, so only its low eight bits are kept.
                    t.status = c.getShort(22).toByte()
                    list.add(t)
                }
                list
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 7 repeats the kind 8 mapping column for column; a change to the layout has to be
        // made in each of these copies.
        7 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val list = ArrayList<PlaylistTrack>(c.count)
                while (c.moveToNext()) {
                    val t = PlaylistTrack()
                    t.id = c.getLong(0)
                    t.url = if (c.isNull(1)) "" else c.getString(1)
                    t.artist = if (c.isNull(2)) "" else c.getString(2)
                    t.album = if (c.isNull(3)) "" else c.getString(3)
                    t.duration = if (c.isNull(4)) "" else c.getString(4)
                    t.subtitle = if (c.isNull(5)) "" else c.getString(5)
                    t.title = if (c.isNull(6)) "" else c.getString(6)
                    t.titleLower = if (c.isNull(7)) "" else c.getString(7)
                    t.sortKey = if (c.isNull(8)) "" else c.getString(8)
                    t.albumArt = if (c.isNull(10)) "" else c.getString(10)
                    t.dateAdded = c.getLong(15)
                    t.artworkUrl = if (c.isNull(18)) "" else c.getString(18)
                    t.artistArt = if (c.isNull(19)) "" else c.getString(19)
                    t.state = c.getInt(20)
                    t.artworkUrlSmall = if (c.isNull(21)) "" else c.getString(21)
                    t.status = c.getShort(22).toByte()
                    list.add(t)
                }
                list
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 6 uses the same PlaylistTrack mapping and the same column positions as kinds 8 and
        // 7.
        6 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val list = ArrayList<PlaylistTrack>(c.count)
                while (c.moveToNext()) {
                    val t = PlaylistTrack()
                    t.id = c.getLong(0)
                    t.url = if (c.isNull(1)) "" else c.getString(1)
                    t.artist = if (c.isNull(2)) "" else c.getString(2)
                    t.album = if (c.isNull(3)) "" else c.getString(3)
                    t.duration = if (c.isNull(4)) "" else c.getString(4)
                    t.subtitle = if (c.isNull(5)) "" else c.getString(5)
                    t.title = if (c.isNull(6)) "" else c.getString(6)
                    t.titleLower = if (c.isNull(7)) "" else c.getString(7)
                    t.sortKey = if (c.isNull(8)) "" else c.getString(8)
                    t.albumArt = if (c.isNull(10)) "" else c.getString(10)
                    t.dateAdded = c.getLong(15)
                    t.artworkUrl = if (c.isNull(18)) "" else c.getString(18)
                    t.artistArt = if (c.isNull(19)) "" else c.getString(19)
                    t.state = c.getInt(20)
                    t.artworkUrlSmall = if (c.isNull(21)) "" else c.getString(21)
                    t.status = c.getShort(22).toByte()
                    list.add(t)
                }
                list
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 5 uses the same PlaylistTrack mapping, including the empty-string fallback for null
        // text.
        5 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val list = ArrayList<PlaylistTrack>(c.count)
                while (c.moveToNext()) {
                    val t = PlaylistTrack()
                    t.id = c.getLong(0)
                    t.url = if (c.isNull(1)) "" else c.getString(1)
                    t.artist = if (c.isNull(2)) "" else c.getString(2)
                    t.album = if (c.isNull(3)) "" else c.getString(3)
                    t.duration = if (c.isNull(4)) "" else c.getString(4)
                    t.subtitle = if (c.isNull(5)) "" else c.getString(5)
                    t.title = if (c.isNull(6)) "" else c.getString(6)
                    t.titleLower = if (c.isNull(7)) "" else c.getString(7)
                    t.sortKey = if (c.isNull(8)) "" else c.getString(8)
                    t.albumArt = if (c.isNull(10)) "" else c.getString(10)
                    t.dateAdded = c.getLong(15)
                    t.artworkUrl = if (c.isNull(18)) "" else c.getString(18)
                    t.artistArt = if (c.isNull(19)) "" else c.getString(19)
                    t.state = c.getInt(20)
                    t.artworkUrlSmall = if (c.isNull(21)) "" else c.getString(21)
                    t.status = c.getShort(22).toByte()
                    list.add(t)
                }
                list
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 4 uses the same PlaylistTrack mapping and reads status from column 22.
        4 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val list = ArrayList<PlaylistTrack>(c.count)
                while (c.moveToNext()) {
                    val t = PlaylistTrack()
                    t.id = c.getLong(0)
                    t.url = if (c.isNull(1)) "" else c.getString(1)
                    t.artist = if (c.isNull(2)) "" else c.getString(2)
                    t.album = if (c.isNull(3)) "" else c.getString(3)
                    t.duration = if (c.isNull(4)) "" else c.getString(4)
                    t.subtitle = if (c.isNull(5)) "" else c.getString(5)
                    t.title = if (c.isNull(6)) "" else c.getString(6)
                    t.titleLower = if (c.isNull(7)) "" else c.getString(7)
                    t.sortKey = if (c.isNull(8)) "" else c.getString(8)
                    t.albumArt = if (c.isNull(10)) "" else c.getString(10)
                    t.dateAdded = c.getLong(15)
                    t.artworkUrl = if (c.isNull(18)) "" else c.getString(18)
                    t.artistArt = if (c.isNull(19)) "" else c.getString(19)
                    t.state = c.getInt(20)
                    t.artworkUrlSmall = if (c.isNull(21)) "" else c.getString(21)
                    t.status = c.getShort(22).toByte()
                    list.add(t)
                }
                list
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 3 is the last kind with the shared PlaylistTrack mapping.
        3 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val list = ArrayList<PlaylistTrack>(c.count)
                while (c.moveToNext()) {
                    val t = PlaylistTrack()
                    t.id = c.getLong(0)
                    t.url = if (c.isNull(1)) "" else c.getString(1)
                    t.artist = if (c.isNull(2)) "" else c.getString(2)
                    t.album = if (c.isNull(3)) "" else c.getString(3)
                    t.duration = if (c.isNull(4)) "" else c.getString(4)
                    t.subtitle = if (c.isNull(5)) "" else c.getString(5)
                    t.title = if (c.isNull(6)) "" else c.getString(6)
                    t.titleLower = if (c.isNull(7)) "" else c.getString(7)
                    t.sortKey = if (c.isNull(8)) "" else c.getString(8)
                    t.albumArt = if (c.isNull(10)) "" else c.getString(10)
                    t.dateAdded = c.getLong(15)
                    t.artworkUrl = if (c.isNull(18)) "" else c.getString(18)
                    t.artistArt = if (c.isNull(19)) "" else c.getString(19)
                    t.state = c.getInt(20)
                    t.artworkUrlSmall = if (c.isNull(21)) "" else c.getString(21)
                    t.status = c.getShort(22).toByte()
                    list.add(t)
                }
                list
            } finally {
                c.close()
                query.release()
            }
        }

        // Kind 2 returns column 0 of each row as a nullable string, like kinds 9, 11 and 12.
        2 -> {
            val c = dbQuery(owner.database, query, false, null)
            try {
                val entries = ArrayList<String?>(c.count)
                while (c.moveToNext()) {
                    entries.add(if (c.isNull(0)) null else c.getString(0))
                }
                entries
            } finally {
                c.close()
                query.release()
            }
        }

        else -> {
            // This branch runs for every kind not listed above, including 1 when queryList() is
            // called directly, and maps rows to TrackArtInfo.
            val c = dbQuery(owner.database, query, false, null)
            try {
                // Columns are found by name rather than position, so the query may order them
                // freely, but getColumnIndexOrThrow throws if any of these eight names is missing;
                // because the lookups sit inside try, the cursor is still closed and the query
                // released.
                val idIdx = getColumnIndexOrThrow(c, "id")
                val urlIdx = getColumnIndexOrThrow(c, "path")
                val artIdx = getColumnIndexOrThrow(c, "artist")
                val albIdx  = getColumnIndexOrThrow(c, "album")
                val titIdx = getColumnIndexOrThrow(c, "title")
                val webArtIdx = getColumnIndexOrThrow(c, "album_art_web")
                val artUrlIdx = getColumnIndexOrThrow(c, "album_art")
                val fallArtIdx = getColumnIndexOrThrow(c, "artist_art")
                val list = ArrayList<TrackArtInfo>(c.count)
                while (c.moveToNext()) {
                    val s = TrackArtInfo()
                    // Column names and fields do not match one to one: path feeds videoId,
                    // album_art_web feeds albumArt, album_art feeds artUrl and artist_art feeds
                    // fallbackArt.
                    s.id = c.getLong(idIdx)
                    // videoId is read without an isNull check, unlike the other text fields in
                    // this branch.
                    s.videoId = c.getString(urlIdx)
                    s.artist = if (c.isNull(artIdx)) null else c.getString(artIdx)
                    if (!c.isNull(albIdx)) {
                        c.getString(albIdx)
                    }
                    s.title = if (c.isNull(titIdx)) null else c.getString(titIdx)
                    s.albumArt = if (c.isNull(webArtIdx)) null else c.getString(webArtIdx)
                    s.artUrl = if (c.isNull(artUrlIdx)) null else c.getString(artUrlIdx)
                    s.fallbackArt = if (c.isNull(fallArtIdx)) null else c.getString(fallArtIdx)
                    list.add(s)
                }
                list
            } finally {
                // As in every branch, this cleanup runs whether the rows were all read or a lookup
                // or read above threw.
                c.close()
                query.release()
            }
        }
    }
}
