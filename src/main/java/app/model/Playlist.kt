/*
 * Turns a playlist record into the parts of a SQL query over the track and playlist_track tables.
 * buildQuery reads only the record's own fields. In four separate when blocks, type picks the
 * projection, the FROM tables, the WHERE text and the sort list, and id, typeFilter and userFilter
 * are spliced into the WHERE text. The four parts are passed to a PlaylistQuery, and a type that
 * none of the blocks match leaves every part null.
 */
package app.model

import android.database.DatabaseUtils
import android.util.Pair
import androidx.work.v_2
import app.catalog.SortDirection
import app.download.model.SortField
import app.media.query.AppHelper
import app.query.PlaylistQuery
import app.util2.TripleHolder
import java.util.Locale

/**
 * Immutable row for one playlist. type is a plain string matched case-sensitively in buildQuery
 * and defaults to "USER", so a record built with no arguments queries playlist id 0.
 */
data class Playlist(
    val id: Long = 0,
    val root: String? = null,
    val name: String = "",
    val art: String = "",
    val modifiedDate: Long = 0,

    val createdDate: Long = 0,

    val type: String = "USER",

    // Album, genre or artist name, or folder path prefix, depending on the type
    val typeFilter: String = "",

    val additionalInfo: String? = null,

    val userFilter: String? = "",

    val ytCreatedDate: Long = 0,

    val ytModifiedDate: Long = 0,

    val youtubeId: String = "",
    val channelId: String = "",
    val description: String = "",

    val position: Int = 0,

    val trackCount: Int = 0,
    val addedCount: Int = 0,
) {

    /**
     * Each clause is chosen from type on its own, so a new type has to be added to every when
     * block that should cover it, or that part stays null.
     */
    fun buildQuery(): PlaylistQuery? {
        var selection: String? = null
        var sorts: ArrayList<TripleHolder>? = null
        var projection: String? = null

        when (type) {
            "CURRENT_QUEUE",
            "USER",
            "ONLINE",
            "SUBSCRIPTION",
            "PLAYLIST_TYPE_SEARCH",
            "PLAYLIST_TYPE_USER",
            "PLAYLIST_TYPE_YT_LIKED_VIDEOS",
            "YOUTUBE" -> {
                // Only the types that read through playlist_track get a projection; the rest, such
                // as "ALL" or "FOLDER", leave it null.
                projection = "playlist_track.position, playlist_track.id AS entry_id, track.*, created_date,track.*"
            }
        }
        // The two-table types are joined by the condition in the WHERE text below rather than by a
        // JOIN keyword, so the two lists of types must stay in step.
        var from: String? = when (type) {
            "CURRENT_QUEUE",
            "USER",
            "ONLINE",
            "SUBSCRIPTION",
            "PLAYLIST_TYPE_SEARCH",
            "PLAYLIST_TYPE_USER",
            "PLAYLIST_TYPE_YT_LIKED_VIDEOS",
            "YOUTUBE" -> {
                "playlist_track, track"
            }

            "ALL",
            "ALL_OFFLINE",
            "ALL_YOUTUBE",
            "ALBUM",
            "GENRE",
            "ARTIST",
            "FOLDER" -> {
                "track"
            }

            else -> null
        }
        // Each known type starts from a fixed condition. All of them except PLAYLIST_TYPE_USER,
        // PLAYLIST_TYPE_SEARCH, ONLINE, SUBSCRIPTION, PLAYLIST_TYPE_YT_LIKED_VIDEOS, YOUTUBE and
        // FOLDER then AND in the userFilter clause.
        selection = when (type) {
            "ALL" -> {
                // With no filter this stays "visible=1"; otherwise the clause AppHelper builds
                // over title_lower and artist_lower is added after it.
                var selection = "visible=1"

                // A null filter and a blank filter, including the default empty string, both skip
                // the extra clause.
                if (userFilter != null && userFilter.isNotBlank()) {
                    // Have to enclose query with parenthesis or else will get something like 'title' or 2
                    val q = AppHelper.buildFilterClause(userFilter, Pair<String,Boolean>("track.title_lower", true), Pair<String,Boolean>("track.artist_lower", true))
                    selection += " AND (" + q + ")"
                }
                selection
            }

            "USER" -> {
                // For id 5 and no filter this gives "((playlist_track.playlist_id=5) AND
                // (playlist_track.media_id=track.id))".
                val selection = StringBuilder()
                    .append("((playlist_track.playlist_id=")
                    .append(id)
                    .append(") ")
                    .append("AND (playlist_track.media_id=track.id))")

                if (userFilter != null && userFilter.isNotBlank()) {
                    // Have to enclose query with parenthesis or else will get something like 'title' or 2
                    val q = AppHelper.buildFilterClause(userFilter, Pair<String,Boolean>("track.title_lower", true), Pair<String,Boolean>("track.artist_lower", true))
                    selection.append(" AND (").append(q).append(")")
                }
                selection.toString()
            }

            "PLAYLIST_TYPE_USER",
            "PLAYLIST_TYPE_SEARCH",
            "ONLINE",
            "SUBSCRIPTION",
            "PLAYLIST_TYPE_YT_LIKED_VIDEOS",
            "YOUTUBE" -> {
                "((playlist_track.playlist_id=" + id + ") AND (playlist_track.media_id=track.id))"
            }

            "CURRENT_QUEUE" -> {
                // Same join condition and filter handling as "USER"; only the playlist id carried
                // by the record differs.
                val selection = StringBuilder()
                    .append("((playlist_track.playlist_id=")
                    .append(id)
                    .append(") ")
                    .append("AND (playlist_track.media_id=track.id))")

                if (userFilter != null && userFilter.isNotBlank()) {
                    // Have to enclose query with parenthesis or else will get something like 'title' or 2
                    val q = AppHelper.buildFilterClause(userFilter, Pair<String,Boolean>("track.title_lower", true), Pair<String,Boolean>("track.artist_lower", true))
                    selection.append(" AND (").append(q).append(")")
                }
                selection.toString()
            }

            "ALL_OFFLINE" -> {
                var selection = "visible=1 and path like '%/%' and path not like 'soundcloud://%'"
                if (userFilter != null && userFilter.isNotBlank()) {
                    // Have to enclose query with parenthesis or else will get something like 'title' or 2
                    val q = AppHelper.buildFilterClause(userFilter, Pair<String,Boolean>("track.title_lower", true), Pair<String,Boolean>("track.artist_lower", true))
                    selection = "$selection AND ($q)"
                }
                selection
            }
            "ALL_YOUTUBE" -> {
                var selection = "visible=1 and ((path not like '%/%' and length(path) = 11 ) or path like 'soundcloud://%')"
                if (userFilter != null && userFilter.isNotBlank()) {
                    // Have to enclose query with parenthesis or else will get something like 'title' or 2
                    val q = AppHelper.buildFilterClause(userFilter, Pair<String,Boolean>("track.title_lower", true), Pair<String,Boolean>("track.artist_lower", true))
                    selection = "$selection AND ($q)"
                }
                selection
            }

            "ALBUM" -> {
                // typeFilter is lowercased with the default locale and quoted by sqlEscapeString,
                // which wraps it in single quotes and doubles any quote inside, so "Abbey Road"
                // becomes LIKE 'abbey road'. Unless typeFilter holds % or _, this matches the
                // whole value only.
                var selection = "(lower(album_lower) LIKE " + DatabaseUtils.sqlEscapeString(typeFilter.lowercase(Locale.getDefault())) + ") AND (visible=1)"
                if (userFilter != null && userFilter.isNotBlank()) {
                    // Have to enclose query with parenthesis or else will get something like 'title' or 2
                    val q = AppHelper.buildFilterClause(userFilter, Pair<String,Boolean>("track.title_lower", true), Pair<String,Boolean>("track.artist_lower", true))
                    selection = "$selection AND ($q)"
                }
                selection
            }

            "GENRE" -> {
                // Same shape as ALBUM, but the columns are qualified with track. and the match is
                // on genre_lower.
                var selection = "(lower(track.genre_lower) LIKE " + DatabaseUtils.sqlEscapeString(typeFilter.lowercase(Locale.getDefault())) + ") AND (track.visible=1)"
                if (userFilter != null && userFilter.isNotBlank()) {
                    // Have to enclose query with parenthesis or else will get something like 'title' or 2
                    val q = AppHelper.buildFilterClause(userFilter, Pair<String,Boolean>("track.title_lower", true), Pair<String,Boolean>("track.artist_lower", true))
                    selection = "$selection AND ($q)"
                }
                selection
            }

            "ARTIST" -> {
                // Same shape as GENRE, matching typeFilter against artist_lower.
                var selection = "(lower(track.artist_lower) LIKE " + DatabaseUtils.sqlEscapeString(typeFilter.lowercase(Locale.getDefault())) + ") AND (track.visible=1)"
                if (userFilter != null && userFilter.isNotBlank()) {
                    // Have to enclose query with parenthesis or else will get something like 'title' or 2
                    val q = AppHelper.buildFilterClause(userFilter, Pair<String,Boolean>("track.title_lower", true), Pair<String,Boolean>("track.artist_lower", true))
                    selection = "$selection AND ($q)"
                }
                selection
            }

            "FOLDER" -> {
                "(track.path LIKE " + DatabaseUtils.sqlEscapeString(typeFilter + "%") + ") AND (track.visible=1)"
            }

            else -> null
        }
        // Types read through playlist_track keep the stored order via playlist_track.position; the
        // library types sort by track columns.
        sorts = when (type) {
            "ONLINE",
            "CURRENT_QUEUE",
            "SUBSCRIPTION",
            "USER",
            "PLAYLIST_TYPE_USER",
            "PLAYLIST_TYPE_SEARCH",
            "PLAYLIST_TYPE_YT_LIKED_VIDEOS",
            "YOUTUBE" -> {
                // A single ascending key on the entry position, with false as the second argument,
                // as for the other numeric columns.
                arrayListOf(
                    TripleHolder("playlist_track.position", false, SortDirection.ASC)
                )
            }

            "ALL_OFFLINE",
            "ALL_YOUTUBE",
            "ALL" -> {
                // ALL, ALL_OFFLINE and ALL_YOUTUBE share one list, requested for SortField.TITLE
                // ascending.
                v_2(28).q(SortField.TITLE, SortDirection.ASC)
            }

            "ALBUM" -> {
                // Album tracks are requested in track-number-then-title order, ascending.
                v_2(27).q(SortField.TRACK_NUMBER_TITLE, SortDirection.ASC)
            }

            "GENRE" -> {
                // sortType is fixed here, so the when below always yields the six-key list:
                // artist, album, disk, track number, title, then id.
                val sortType = SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE
                val direction = SortDirection.ASC
                // In every list the boolean is true for the text *_lower columns and false for the
                // numeric ones, and id comes last as the final tie-breaker between rows with equal
                // keys.
                when (sortType) {
                    SortField.TITLE -> arrayListOf(
                        TripleHolder("title_lower", true, direction),
                        TripleHolder("id", false, direction)
                    )

                    SortField.ARTIST -> arrayListOf(
                        TripleHolder("artist_lower", true, direction),
                        TripleHolder("id", false, direction)
                    )

                    SortField.ALBUM -> arrayListOf(
                        TripleHolder("album_lower", true, direction),
                        TripleHolder("id", false, direction)
                    )

                    SortField.DURATION -> arrayListOf(
                        TripleHolder("duration", false, direction),
                        TripleHolder("id", false, direction)
                    )

                    SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE -> arrayListOf(
                        TripleHolder("artist_lower", true, direction),
                        TripleHolder("album_lower", true, direction),
                        TripleHolder("disk_number", false, direction),
                        TripleHolder("track_number_int", false, direction),
                        TripleHolder("title_lower", true, direction),
                        TripleHolder("id", false, direction)
                    )

                    else -> throw UnsupportedOperationException("Sorting $sortType is not supported for allPlaylist")
                }
            }

            "ARTIST" -> {
                // Artist views are requested in album, then track-number, then title order.
                v_2(29).q(SortField.ALBUM_TRACK_NUMBER_TITLE, SortDirection.ASC)
            }

            "FOLDER" -> {
                // The folder selection above matches a path prefix: a typeFilter of "/music/rock"
                // yields track.path LIKE '/music/rock%'. Those rows are ordered by sort_path
                // alone.
                arrayListOf(
                    TripleHolder("sort_path", true, SortDirection.ASC)
                )
            }

            else -> null
        }
        // Any part left null above is passed on as null, so an unknown type yields a PlaylistQuery
        // whose four parts are all null.
        return PlaylistQuery(if (projection != null) projection else null, if (from != null) from else null, selection, sorts)
    }
}
