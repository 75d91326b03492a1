/*
 * Looks up a stored id for a media path and passes one of three loading setups to
 * AppHelpers.loadTracks. A null, blank or unknown path yields -1 and a FileItem from
 * AppHelpers.loadPlaylistFromUrl. If sentinelD reports the id as expired, the branch gets the same
 * kind of FileItem with that id set and asks for a reset of the current index. Any other id reads
 * the stored tracks with SQL. path is null on every branch, and the caller's forceLocal reaches
 * loadTracks only when no id was found.
 */
package app.data.tracks

import android.os.CancellationSignal
import app.database.SqlQuery
import app.helper.AppHelpers
import app.media.query.CursorTask
import app.media.query.TrackDaoImpl
import app.model.FileItem
import app.storage.LibraryRepository
import com.bumptech.glide.c_2

class TrackStateContinuation (private val mediaPath: String?,
                              private val forceLocal: Boolean,
                              private val playlistId: Long,
                              private val callback: DownloadListener) {

    suspend fun load() {
        // -1 stands both for a null or blank path and for a path with no stored id.
        val hashOrMinOne: Long
        val storedTrackPathHash = if (mediaPath.isNullOrBlank()) null else c_2.m(mediaPath.toByteArray())
        if (storedTrackPathHash != null) {
            val storedTrackId = LibraryRepository.database.musicRepository().findTrackIdByPath(storedTrackPathHash)
            hashOrMinOne = storedTrackId ?: -1L
        }

        else {
            hashOrMinOne = -1
        }

        // Each of the six vals is assigned once on every branch, so a new branch must set all of
        // them.
        val forceLocalInternal: Boolean
        val path: String?
        val filePlaylist: FileItem?
        val currentTracks: ArrayList<DownloadItem>?
        val isResetCurrentIndex: Boolean
        val isCursorLoading: Boolean

        if (hashOrMinOne == -1L) {
        // The FileItem here gets no id, unlike the one on the expired branch below.
        filePlaylist = AppHelpers.loadPlaylistFromUrl(mediaPath)
        currentTracks = null
        isResetCurrentIndex = false
        isCursorLoading = true
        // Only this branch passes on the caller's forceLocal; both other branches pass false.
        forceLocalInternal = forceLocal
        path = null
        }

        else if (AppHelpers.sentinelD.isExpired(playlistId, hashOrMinOne)) {
        val fileItem: FileItem = AppHelpers.loadPlaylistFromUrl(mediaPath)
        fileItem.id = hashOrMinOne
        filePlaylist = fileItem
        currentTracks = null
        // This is the only branch that asks loadTracks to reset the current index.
        isResetCurrentIndex = true
        isCursorLoading = true
        forceLocalInternal = false
        path = null
        }

        else {
            // Loads the tracks of the stored playlist
            val trackDao = LibraryRepository.database.databaseProvider() as TrackDaoImpl
            // This is the same statement as in TrackLoadContinuation: the playlist's tracks with
            // their playlist_track position and created_date, with favorite counting the track's
            // rows in playlist 1.
            val query = SqlQuery.acquire(1,
                    "select track.id, path, artist, album, title, track.description, coverart_path, duration_text, duration, pt1.position, pt1.created_date, track.published, track.disk_number, track.artist_art, track.album_art, track.album_art_web, artist_art_web, (select count(*) from playlist_track pt2 where pt2.playlist_id = 1 and pt2.media_id = track.id) as favorite, tags, download_status, license, provider, content_path from playlist inner join playlist_track pt1 on playlist.id = pt1.playlist_id inner join track on track.id = pt1.media_id where pt1.playlist_id = ?")
            // Binds the found id to the one ? placeholder, which filters on pt1.playlist_id.
            query.bindLong(1, hashOrMinOne)
            val signal = CancellationSignal()
            val task = CursorTask(trackDao, query, 0)
            val tracks = c_2.n(trackDao.db, signal, task)
            // A null query result is passed on as null, not as an empty list.
            currentTracks = tracks?.let { ArrayList(it) }

            filePlaylist = null
            isResetCurrentIndex = false
            isCursorLoading = false
            forceLocalInternal = false
            // Unlike TrackLoadContinuation, this branch does not look path up from the database.
            path = null
    }

        // In this call forceLocalInternal sits before isResetCurrentIndex, and loadTracks reads
        // them by position.
        AppHelpers.loadTracks(AppHelpers.sentinelD, isCursorLoading, filePlaylist, currentTracks, forceLocalInternal, isResetCurrentIndex, hashOrMinOne, path, callback)
    }
}
