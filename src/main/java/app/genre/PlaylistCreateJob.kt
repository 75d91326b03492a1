/*
 * Works like firstPlaylistJob but fills the new dated user playlist with the fragment's selected
 * songs, then clears that selection. The stored row is looked up by name and type for its id. A
 * null lookup skips both the adding and the PostExecuteTask.
 */
package app.genre

import app.storage.LibraryRepository
import app.model.Playlist
import app.player.coroutines.PostExecuteTask
import app.playlist.PlaylistOwner
import com.cydaria.MainActivity
import freemusic.player.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun playlistCreateJob(fragment: GenreTabFragment) {
    val context = fragment.context
    val name = context?.getString(R.string.playlist) + (" " + Date(System.currentTimeMillis()))
    val playlist = Playlist(name = name, type = PlaylistOwner.USER.toString())
    LibraryRepository.database.playlistDao().insertPlaylist(playlist)
    val created = LibraryRepository.database.playlistDao()
        .findByNameAndType(name, PlaylistOwner.USER.toString())
    if (created != null) {
        fragment.addSelectedSongsToPlaylist(created)
    }
    if (created != null) {
        val main = fragment.activity as MainActivity
        val playlistsFragment = main.playlistsFragment
        if (playlistsFragment != null) {
            PostExecuteTask(created.id, fragment.context, playlistsFragment).execute()
        }
    }

    // notifyDataSetChanged inside genreListRefreshJob must run on the main thread, so it is
    // dispatched there after the database work.
    withContext(Dispatchers.Main) {
        genreListRefreshJob(fragment)
    }
}
