/*
 * The playlist name joins the localized playlist string and the current time. After the insert,
 * the playlist is read back by name and user owner to get the stored record and its id. Tracks are
 * added, and the adapter selection is cleared on the main thread before playback starts. Playback
 * runs only when the lookup found the record and the activity has a playback controller.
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
 * Creates a user playlist, adds the selected tracks, clears the adapter selection
 * on the main thread and then starts the playlist.
 */
suspend fun CreatePlaylistAndPlayCoroutine(fragment: AlbumTabFragment) {
    val ctx = fragment.m()
    val name = (ctx?.getString(R.string.playlist) ?: "") + " " + Date(System.currentTimeMillis())
    val pl = Playlist(owner = PlaylistOwner.USER.toString(), name = name)
    val lib = LibraryRepository.instance.playlistDao()
    lib.insert(pl)
    val playlistInfo = lib.findByNameAndOwner(pl.name, PlaylistOwner.USER.toString())
    if (playlistInfo != null) {
        fragment.addTracksAndPlay(playlistInfo)
    }
    withContext(Dispatchers.Main) {
        ClearAdapterCoroutine(fragment)
    }
    if (playlistInfo != null) {
        val act = fragment.k() as MainActivity
        act.playbackController?.let {
            PlayPlaylistTask(playlistInfo.id, fragment.m(), it).execute(*emptyArray())
        }
    }
}
