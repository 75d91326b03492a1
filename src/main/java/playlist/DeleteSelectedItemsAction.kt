/*
 * Deletes the selected track ids from the adapter's current playlist, one DAO call per id; an
 * empty set or a missing playlist does nothing.
 */
package playlist

import app.storage.LibraryRepository

class DeleteSelectedItemsAction(
    private val selectedIds: Set<Long>,
    private val fragment: PlaylistTabFragment
) {
    suspend fun run() = selectedIds.takeUnless { it.isEmpty() }?.let {
        fragment.allPlaylistAdapter?.playlist?.let { playlist ->
            selectedIds.forEach { LibraryRepository.database.playlistTrackDao().deleteTrack(playlist.id, it) }
        }
    }
}
