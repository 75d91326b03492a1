/*
 * Adds the tapped item's track to the first playlist, then rebuilds the service playlist at its
 * current index. It does nothing when no playlist exists.
 */
package com.cydaria.gui.mediabrowser.tabs.queue

import database.AppDatabase
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistTask

suspend fun queueBindPlay(adapter: CurrentQueueListFragment.QueueListAdapter, position: Int) {
    val c = AppDatabase.database.playlistDao().firstPlaylist() ?: return
    AppDatabase.database.playlistTrackDao().addTrack(c.id, adapter.items[position].trackId)
    val index = PlayerBridge.currentService?.currentIndex ?: -1
    val service = PlayerBridge.currentService
    if (service != null) withContext(service.scope, RebuildPlaylistTask(service, index, null))
}
