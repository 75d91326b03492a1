/*
 * Adds the given track ids to the playlist shown by the fragment's track adapter. An empty set, a
 * missing adapter or a missing item source does nothing.
 */
package app.playlist2

import app.storage.LibraryRepository

internal suspend fun savePlaylist(ids: Set<Long>, fragment: PlaylistTabFragment) {
    if (!ids.isEmpty()) {
        if (fragment.trackAdapter == null || fragment.trackAdapter?.itemSource == null) {
            return
        }
        val playlist = fragment.trackAdapter?.itemSource
        if (playlist != null) {
            val database = LibraryRepository.database
            val trackDao = database.playlistTrackDao()
            trackDao.insertTracks(playlist.id, ids)
        }
    }
}
