package com.cydaria.gui.mediabrowser.tabs.queue

import database.AppDatabase
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistTask

suspend fun queueBindSeek(adapter: CurrentQueueListFragment.QueueListAdapter, position: Int) {
    val c = AppDatabase.database.playlistDao().firstPlaylist()
    // Inserting after the playing track needs a service that plays this playlist, at an index of 0 or more.
    if ((PlayerBridge.currentService?.currentIndex ?: -1) < 0 || c == null || PlayerBridge.currentService?.currentPlaylistId() != c.id)
        return
    // With track 3 playing the new track goes in at 4, so the playing index stays the same.
    AppDatabase.database.playlistTrackDao().insertTrack(((PlayerBridge.currentService?.currentIndex ?: -1)+1).toLong(), c.id, adapter.items[position].trackId)
    val index = PlayerBridge.currentService?.currentIndex ?: -1
    val service = PlayerBridge.currentService
    if (service != null) withContext(service.scope, RebuildPlaylistTask(service, index, null))
}
