/*
 * Creates a user playlist named from the "playlist" string and the current date. It fills the
 * playlist with the tracks of the selected artists. It then clears the selection on the main
 * thread and, if a playlists fragment exists, runs PostExecuteTask with the new playlist's id.
 */
package app.artist.tasks

import app.storage.LibraryRepository
import app.playlist.PlaylistOwner
import app.model.Playlist
import app.player.coroutines.PostExecuteTask

import freemusic.player.R

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayAsPlaylistJob(private val adapter: ArtistsTabAdapter) {

    suspend fun run() {
        val playlistName = adapter.activity.getString(R.string.playlist) + " " + Date(System.currentTimeMillis())
        val playlistType = PlaylistOwner.USER.toString()

        val playlist = Playlist(
            name = playlistName,
            type = playlistType
        )

        val playlistDao = LibraryRepository.database.playlistDao()
        playlistDao.insertPlaylist(playlist)

        // The stored row is read back so its id can be used; if the lookup returns null, no tracks
        // are added.
        val newPlaylist = playlistDao.findByNameAndType(playlistName, playlistType)

        newPlaylist?.let {
            ArtistsTabAdapter.addTracksToPlaylist(adapter, it)
        }

        // Selection must be cleared after the tracks are added, because addTracksToPlaylist reads
        // checkedKeys.
        withContext(Dispatchers.Main) {
            adapter.clearSelection()
        }

        newPlaylist?.let {
            adapter.activity.playlistsFragment?.let { pl ->
                PostExecuteTask(it.id, adapter.activity, pl).execute()
            }
        }
    }
}
