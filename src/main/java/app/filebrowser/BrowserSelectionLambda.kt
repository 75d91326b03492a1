package app.filebrowser

import app.download.AppDispatchers
import app.model.FileKind
import app.model.ListOrigin
import app.model.Playlist
import app.playlist.db.AppDatabase
import app.playlist.db.IdQuery
import app.playlist.queue.PlayTracksCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BrowserSelectionLambda(val preferSelected: Boolean, private val holder: FolderAdapter, private val item: FolderItem) {

    suspend operator fun invoke() {
        // With preferSelected set, the adapter's current folder is played instead of the clicked
        // item's own path.
        val folderPath = if (preferSelected) {
            holder.currentPath
        } else {
            item.path
        }
        // Without a folder path no playlist is built and the query receives "null"
        val clickedPlaylist = folderPath?.let {
            Playlist(
                name = FileKind.FOLDER.toString(),
                origin = ListOrigin.FOLDER.toString(),
                filePath = it
            )
        }
        // Null track rows become id 0, so the array keeps one entry per row.
        val tracks =
            AppDatabase.instance.genreDao().tracksForPlaylist(IdQuery(clickedPlaylist?.id.toString()))
                .map { it?.id ?: 0L }.toLongArray()
        // An item without media info passes -1 as the selected id.
        val selectedId = item.mediaInfo?.id ?: -1L
        // invoke returns without waiting for playback to start.
        GlobalScope.launch(AppDispatchers.dispatcher) {
            PlayTracksCoroutine(tracks, selectedId)()
        }
    }

}
