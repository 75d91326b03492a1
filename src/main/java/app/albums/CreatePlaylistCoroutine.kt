/*
 * A user playlist named from the localized playlist string and the current time is inserted, then
 * looked up by name and owner to get the stored record. Unlike the play variant, tracks are added
 * through updatePlaylistAndAddTracks, and playback starts before the selection is cleared.
 */
package app.albums

import app.model.Playlist
import app.playlist.PlaylistOwner
import app.storage.LibraryRepository
import app.tasks.PlayPlaylistTask
import com.cydaria.MainActivity
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * Creates a user playlist, adds the selected albums to it and starts it,
 * then clears the album selection on the main thread.
 */
suspend fun CreatePlaylistCoroutine(fragment: AlbumTabFragment) {
    val ctx = fragment.m()
    val name = (ctx?.getString(R.string.playlist) ?: "") + " " + Date(System.currentTimeMillis())
    val pl = Playlist(owner = PlaylistOwner.USER.toString(), name = name)
    val lib = LibraryRepository.instance.playlistDao()
    lib.insert(pl)
    val playlistInfo = lib.findByNameAndOwner(pl.name, PlaylistOwner.USER.toString())
    if (playlistInfo != null) {
        fragment.updatePlaylistAndAddTracks(playlistInfo)
        val act = fragment.k() as MainActivity
        act.playbackController?.let {
            PlayPlaylistTask(playlistInfo.id, fragment.m(), it).execute(*emptyArray())
        }
    }
    // The selection is cleared on the main thread whether or not the playlist lookup succeeded.
    withContext(Dispatchers.Main) {
        ClearAlbumAdapterCoroutine(fragment)
    }
}
