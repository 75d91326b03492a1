/*
 * Maps a media path to a stored id and hands one of three loading setups to AppHelpers.loadTracks.
 * load first asks findTrackIdByPath for an id and falls back to -1 when the path is null, blank or
 * not found. That id picks the branch. With no id, the code builds a FileItem for cursor loading.
 * If sentinelD reports the id as expired, it builds an ONLINE FileItem that carries the id. For
 * any other id, it reads the stored tracks with SQL and passes them on directly.
 */
package app.data.tracks

import android.content.Context
import android.os.CancellationSignal
import androidx.work.v_2
import app.database.SqlQuery
import app.helper.AppHelpers
import app.media.query.CursorTask
import app.media.query.TrackDaoImpl
import app.model.FileItem
import app.storage.LibraryRepository
import com.bumptech.glide.c_2

class TrackLoadContinuation
        (private val mediaPath: String?,
        private val context: Context,
        private val playlistId: Long,
        private val callback: DownloadListener) {

    suspend fun load() {

            val hashOrMinOne: Long
            // A null or blank mediaPath skips the lookup. Otherwise the bytes of the path go
            // through c_2.m, and the result is the key given to findTrackIdByPath.
            val storedTrackPathHash = if (mediaPath.isNullOrBlank()) null else c_2.m(mediaPath.toByteArray())
            if (storedTrackPathHash != null) {
                val storedTrackId = LibraryRepository.database.musicRepository().findTrackIdByPath(storedTrackPathHash)
                // A found id is used as-is, so from here on only its value and the isExpired check
                // decide which branch runs.
                hashOrMinOne = storedTrackId ?: -1L
            }

            else {
                hashOrMinOne = -1
            }

            // Kotlin requires every branch below to assign each of these six vals exactly once, so
            // a new branch must set all of them.
            val path: String?
            val filePlaylist: FileItem?
            val currentTracks: ArrayList<DownloadItem>?
            val isLocalPlaylist: Boolean
            // This flag is false on all three branches in this class.
            val isResetCurrentIndex: Boolean
            val isCursorLoading: Boolean

        // Example: a null mediaPath gives -1, so the FileItem comes from v_2.w with a null path,
        // and no stored tracks are passed.
        if (hashOrMinOne == -1L) {
            val fileItem: FileItem = v_2.w(context, mediaPath)
            fileItem.path = mediaPath
            filePlaylist = fileItem
            currentTracks = null
            isLocalPlaylist = false
            isResetCurrentIndex = false
            isCursorLoading = true
            path = mediaPath
        }

        else if (AppHelpers.sentinelD.isExpired(playlistId, hashOrMinOne)) {
            val fileItem: FileItem = v_2.w(context, mediaPath)
            fileItem.id = hashOrMinOne
            fileItem.source = "ONLINE"
            fileItem.path = mediaPath
            filePlaylist = fileItem
            currentTracks = null
            // isLocalPlaylist is true only on this branch, alongside the stored id and the ONLINE
            // source.
            isLocalPlaylist = true
            isResetCurrentIndex = false
            isCursorLoading = true
            path = mediaPath
        }

        else {
            // Loads the tracks of the stored playlist
            val trackDao = LibraryRepository.database.databaseProvider() as TrackDaoImpl
            // The query selects each track of one playlist with its playlist_track position and
            // created_date, and favorite counts the track's rows in playlist 1. Inner joins drop
            // rows whose playlist or track is missing, and with no ORDER BY the row order is
            // whatever SQLite returns.
            val query = SqlQuery.acquire(1,
                    "select track.id, path, artist, album, title, track.description, coverart_path, duration_text, duration, pt1.position, pt1.created_date, track.published, track.disk_number, track.artist_art, track.album_art, track.album_art_web, artist_art_web, (select count(*) from playlist_track pt2 where pt2.playlist_id = 1 and pt2.media_id = track.id) as favorite, tags, download_status, license, provider, content_path from playlist inner join playlist_track pt1 on playlist.id = pt1.playlist_id inner join track on track.id = pt1.media_id where pt1.playlist_id = ?")
            // The id found for the path fills the single ? placeholder, so it filters on
            // pt1.playlist_id.
            query.bindLong(1, hashOrMinOne)
            val signal = CancellationSignal()
            val task = CursorTask(trackDao, query, 0)
            val tracks = c_2.n(trackDao.db, signal, task)
            // A null result stays null rather than becoming an empty list; otherwise the rows are
            // copied into a new ArrayList for loadTracks.
            currentTracks = tracks?.let { ArrayList(it) }
            // Only this branch takes path from the database instead of from mediaPath.
            path = LibraryRepository.database.musicRepository().findPathById(hashOrMinOne)
            filePlaylist = null
            isLocalPlaylist = false
            isResetCurrentIndex = false
            isCursorLoading = false
        }

            // loadTracks reads its flags by position, so the order isCursorLoading, filePlaylist,
            // currentTracks, isResetCurrentIndex, isLocalPlaylist must be kept when this call is
            // edited.
            AppHelpers.loadTracks(AppHelpers.sentinelD, isCursorLoading, filePlaylist, currentTracks, isResetCurrentIndex, isLocalPlaylist, hashOrMinOne, path, callback)
    }
}
