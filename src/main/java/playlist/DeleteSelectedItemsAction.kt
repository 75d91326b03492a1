package playlist

import app.database.AppDatabase

class DeleteSelectedItemsAction(
    private val selectedIds: Set<Long>,
    private val fragment: PlaylistTabFragment
) {
    /**
     * An empty selection or no loaded playlist deletes nothing and returns null.
     */
    suspend fun run() = selectedIds.takeUnless { it.isEmpty() }?.let {
        fragment.allPlaylistAdapter?.playlist?.let { playlist ->
            AppDatabase.db.playlistTrackDao().deleteItems(playlist.id, selectedIds)
        }
    }
}
