/*
 * Creates a user-owned playlist with the given name and adds the tracks to it. A name that is too
 * long or already used by a user playlist produces a toast on the main thread instead. On success,
 * it calls NewTrackReplayTask.
 */
package app.playback.tasks

import android.app.Activity
import app.http2.HttpUtils
import app.model.Playlist
import app.playlist.PlaylistOwner
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NewTrackTask(name: CharSequence, activity: Activity, tracks: Collection<Long>) {
    // A 50-character name is accepted, while a 51-character name is rejected.
    if (name.length > 50) {
        withContext(Dispatchers.Main) { ShowNameTooLongActivityToast(activity) }
        return
    }

    val repository = LibraryRepository.database.playlistDao()
    if (repository.playlistExists(name.toString(), PlaylistOwner.USER)) {
        withContext(Dispatchers.Main) { ShowAlreadyExistActivityToast(activity) }
        return
    }

    repository.insert(Playlist(name = name.toString(), owner = PlaylistOwner.USER.toString()))
    // The new id is read back by name and owner, and a null result skips adding the tracks.
    repository.findByNameAndOwner(name.toString(), PlaylistOwner.USER.toString())?.playlistId?.let {
        HttpUtils.requestSink.insertTracks(
            it, tracks
        )
    }
    withContext(Dispatchers.Main) { NewTrackReplayTask(activity) }
}
