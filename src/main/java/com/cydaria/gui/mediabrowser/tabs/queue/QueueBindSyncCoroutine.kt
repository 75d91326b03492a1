/*
 * Deletes the tapped item from the first playlist while keeping playback consistent. Removing a
 * track before the playing one lowers the saved index, and removing the playing track skips ahead
 * or, if it is last, resets and pauses. It then rebuilds the playlist with that index.
 */
package com.cydaria.gui.mediabrowser.tabs.queue

import database.AppDatabase
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistTask

suspend fun queueBindSync(adapter: CurrentQueueListFragment.QueueListAdapter, position: Int) {
    val c = AppDatabase.database.playlistDao().firstPlaylist() ?: return
    var playerIndex = PlayerBridge.currentService?.currentIndex ?: -1
    // Removing a track before the playing one shifts the playing position back by one
    if (adapter.items[position].index < PlayerBridge.currentService?.currentIndex ?: -1) {
        playerIndex--
    } else if (PlayerBridge.currentService?.currentIndex ?: -1 == adapter.items[position].index) {
        val r = AppDatabase.database.playlistTrackDao().countTracks(c.id);
        // With 5 tracks, index 3 skips to next; index 4 resets.
        if (r > ((PlayerBridge.currentService?.currentIndex ?: -1) + 1)) { PlayerBridge.currentService?.next(true, false)
        } else { PlayerBridge.currentService?.reset(false); PlayerBridge.currentService?.pause() }
    }
    AppDatabase.database.playlistTrackDao().deleteAt(c.id, adapter.items[position].index.toLong())
    val service = PlayerBridge.currentService
    if (service != null) withContext(service.scope, RebuildPlaylistTask(service, playerIndex, null))
}
