package app.genre

import app.storage.LibraryRepository
import app.model.Playlist
import app.player.ui.AddToPlaylistTask
import app.playlist.PlaylistOwner
import com.cydaria.MainActivity
import freemusic.player.R
import java.util.Date

suspend fun firstPlaylistJob(fragment: GenreTabFragment) {
    val context = fragment.m()
    // When there is no context, the name is a space followed by the current Date's text.
    val name = context?.getString(R.string.playlist) ?: (" " + Date(System.currentTimeMillis()))
    val playlist = Playlist(0L, name, null, 0L, PlaylistOwner.USER.toString())
    LibraryRepository.database.repository().insertPlaylist(playlist)
    // The inserted playlist is read back by name and owner to get its playlistId.
    val created = LibraryRepository.database.repository()
        .findPlaylist(name, PlaylistOwner.USER.toString())
    if (created != null) {
        GenreTabFragment.loadTrackIdsForSelection(fragment, created)
    }
    if (created != null) {
        // The cast throws if the host is not a MainActivity.
        val main = fragment.k() as MainActivity
        val playlistsFragment = main.playlistsFragment
        if (playlistsFragment != null) {
            AddToPlaylistTask(created.playlistId, fragment.m(), playlistsFragment).execute()
        }
    }
}
