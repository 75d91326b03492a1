/*
 * Builds a folder playlist from either the adapter's current path or the clicked item's path,
 * loads its tracks from the library database and hands their ids to the queue helper. Playback is
 * launched on the shared dispatcher, so invoke returns without waiting for it.
 */
package app.filebrowser

import app.util2.ThreadPools
import app.playlist.PlaylistType
import app.playlist.PlaylistOwner
import app.model.Playlist
import app.model.TrackArtInfo
import app.storage.LibraryRepository
import androidx.sqlite.db.SimpleSQLiteQuery
import app.playlist.queue.QueuePlaylistHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BrowserSelectionLambda(val preferSelected: Boolean, private val holder: FolderAdapter, private val item: FolderItem) {

    suspend operator fun invoke() {
        // When preferSelected is true, the folder comes from holder.currentPath, which may be
        // null; otherwise the item's own path is used.
        val folderPath = if (preferSelected) {
            holder.currentPath
        } else {
            item.path
        }
        // Without a folder path no playlist is built and nothing is played
        val clickedPlaylist = folderPath?.let {
            Playlist(
                name = PlaylistType.FOLDER.toString(),
                type = PlaylistOwner.FOLDER.toString(),
                typeFilter = it
            )
        } ?: return
        val tracks =
            LibraryRepository.database.trackDao().queryTracksByFlow(SimpleSQLiteQuery(clickedPlaylist?.buildQuery().toString()))
                .map { (it as TrackArtInfo?)?.id ?: 0L }.toLongArray()
        // Items without mediaInfo, such as folders, pass -1L as the selected id.
        val selectedId = item.mediaInfo?.id ?: -1L
        // GlobalScope ties this job to no caller lifecycle.
        GlobalScope.launch(ThreadPools.dispatcher) {
            QueuePlaylistHelper.playTracks(tracks.toList(), selectedId)
        }
    }

}
