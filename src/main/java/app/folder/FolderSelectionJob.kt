package app.folder

import coroutine.ActionDispatchers

import app.model.Playlist

import app.playlist.PlaylistOwner
import app.playlist.PlaylistType

import queries.SimpleQuery

import app.storage.LibraryRepository

import app.playback.tasks.PlaybackStartTask

import app.util2.ThreadPools

/**
 * Job that resolves which tracks to play when the user taps play on an
 * item in the folder browser.
 *
 * When [checked] is true, the adapter's current path is used, otherwise the
 * item's own path. All tracks of that folder are queried and playback is
 * started from the item's track.
 */
class FolderSelectionJob(
    private val checked: Boolean,
    private val fragment: FolderListAdapter,
    private val folderItem: FolderItem
) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?) {
        // Resolve the folder path — use the adapter's path if checked, otherwise the item's
        val folderPath = if (checked) fragment.currentPath else folderItem.path
        // With no path the playlist stays null, and toString() then passes the text "null" as the
        // query.
        var playlist: Playlist? = null
        if (folderPath != null) {
            playlist = Playlist(
                type = PlaylistType.FOLDER.toString(),
                sourceType = PlaylistOwner.FOLDER.toString(),
                source = folderPath
            )
        }

        // Query the tracks of this folder
        val entries = LibraryRepository.instance.database()
            .getTracks(SimpleQuery(playlist?.buildQuery().toString()))

        // A null result gives an empty array, and a null entry gives id 0. For example, three
        // entries give three ids in query order.
        val trackIds = LongArray(entries?.size ?: 0)
        for (index in entries?.indices ?: emptyList()) {
            trackIds[index] = entries?.get(index)?.id ?: 0L
        }

        // Playback starts at the item's track, or at -1 when the item has none.
        val selectedTrackId = folderItem.track?.id ?: -1L

        com.bumptech.glide.d_2.A(ActionDispatchers.Main,
            ThreadPools.background, PlaybackStartTask(trackIds, selectedTrackId, null), 2)
    }
}
