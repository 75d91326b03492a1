package app.genre

import app.storage.LibraryRepository
import app.model.Playlist
import app.player.ui.AddToPlaylistTask
import app.playlist.PlaylistOwner
import com.cydaria.MainActivity
import freemusic.player.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Like firstPlaylistJob, but fills the playlist from loadSelectedIds and then clears the track
 * selection.
 */
suspend fun playlistCreateJob(fragment: GenreTabFragment) {
    val context = fragment.m()
    val name = context?.getString(R.string.playlist) ?: (" " + Date(System.currentTimeMillis()))
    val playlist = Playlist(0L, name, null, 0L, PlaylistOwner.USER.toString())
    LibraryRepository.database.repository().insertPlaylist(playlist)
    // The new playlist is read back by name and owner to get its id.
    val created = LibraryRepository.database.repository()
        .findPlaylist(name, PlaylistOwner.USER.toString())
    if (created != null) {
        GenreTabFragment.loadSelectedIds(fragment, created)
    }
    if (created != null) {
        val main = fragment.k() as MainActivity
        val playlistsFragment = main.playlistsFragment
        if (playlistsFragment != null) {
            AddToPlaylistTask(created.playlistId, fragment.m(), playlistsFragment).execute()
        }
    }

    // Runs on Main for the adapter notification, even when no playlist was found.
    withContext(Dispatchers.Main) {
        genreListRefreshJob(fragment)
    }
}
