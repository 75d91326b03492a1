/*
 * Creates a user playlist named after the current time and reads it back by name and type. It then
 * adds the fragment's selection to it and, when the main activity has a playlists fragment, runs a
 * post-execute task with the new playlist's id.
 */
package app.filebrowser

import app.playlist.PlaylistOwner
import app.model.Playlist
import app.storage.LibraryRepository
import app.player.coroutines.PostExecuteTask
import com.cydaria.MainActivity
import freemusic.player.R
import java.util.Date

class PlayAsPlaylistLambda(private val fragment: FileTabFragment) {

    suspend operator fun invoke() {
        // The name is "<playlist> <date>"; the date keeps the names apart to the second.
        val name = fragment.context?.getString(R.string.playlist) + " ${Date(System.currentTimeMillis())}"
        val newPlaylistName = Playlist(
            name = name,
            type = PlaylistOwner.USER.toString())
        LibraryRepository.database.playlistDao().insertPlaylist(newPlaylistName)
        // The stored row is found again by the same name and type, and its id is the one passed to
        // PostExecuteTask.
        val scope =
            LibraryRepository.database.playlistDao().findByNameAndType(name, PlaylistOwner.USER.toString())

        // If no row is found, neither the selection is added nor the task is run.
        scope?.also { fragment.addSelectionToPlaylist(it) }

        scope?.also {
            // The cast throws if the fragment's activity is not a MainActivity.
            val mainActivity = fragment.activity as MainActivity
            mainActivity.playlistsFragment?.also { playlistsFragment ->
                PostExecuteTask(it.id, fragment.context, playlistsFragment).execute()
            }
        }
    }

}
