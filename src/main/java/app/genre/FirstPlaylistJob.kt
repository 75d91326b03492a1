/*
 * Creates a user playlist, fills it with the fragment's genre songs, and then hands the playlist's
 * id to a PostExecuteTask for the playlists fragment. The new row is read back by name and type to
 * get its stored id. If that lookup returns null, nothing is added or posted.
 */
package app.genre

import app.storage.LibraryRepository
import app.model.Playlist
import app.player.coroutines.PostExecuteTask
import app.playlist.PlaylistOwner
import com.cydaria.MainActivity
import freemusic.player.R
import java.util.Date

suspend fun firstPlaylistJob(fragment: GenreTabFragment) {
    val context = fragment.context
    // The name is "<playlist> <date>"; the date keeps the names apart to the second.
    val name = context?.getString(R.string.playlist) + (" " + Date(System.currentTimeMillis()))
    val playlist = Playlist(name = name, type = PlaylistOwner.USER.toString())
    LibraryRepository.database.playlistDao().insertPlaylist(playlist)
    val created = LibraryRepository.database.playlistDao()
        .findByNameAndType(name, PlaylistOwner.USER.toString())
    if (created != null) {
        fragment.addGenreSongsToPlaylist(created)
    }
    if (created != null) {
        // Throws if the fragment is not attached to a MainActivity.
        val main = fragment.activity as MainActivity
        val playlistsFragment = main.playlistsFragment
        if (playlistsFragment != null) {
            PostExecuteTask(created.id, fragment.context, playlistsFragment).execute()
        }
    }
}
