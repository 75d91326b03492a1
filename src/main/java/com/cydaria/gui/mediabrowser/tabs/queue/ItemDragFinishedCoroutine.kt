/*
 * Saves a queue drag by moving the track within the first playlist. If the player is on that
 * playlist, it shifts the current index so it follows the same track, then rebuilds the player's
 * playlist on the service scope.
 */
package com.cydaria.gui.mediabrowser.tabs.queue

import database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistTask

suspend fun itemDragFinished(fromPosition: Int, toPosition: Int, adapter: CurrentQueueListFragment.QueueListAdapter) {
    // With no playlist, this only turns panel touch back on.
    val c1 = AppDatabase.database.playlistDao().firstPlaylist() ?: return withContext(Dispatchers.Main) { dragFinishedPanel(adapter) }
    AppDatabase.database.playlistTrackDao().moveTrack(c1.id, fromPosition.toLong(), toPosition.toLong())
    if ((PlayerBridge.currentService?.currentPlaylistId() ?: -1L) != c1.id)
        return withContext(Dispatchers.Main) { dragFinishedPanel(adapter) }
    // Keep the playing position on the same track after the move
    var t = PlayerBridge.currentService?.currentIndex ?: -1
    // Moving 1 to 4 while index 3 plays gives 2, and moving 5 to 1 while 3 plays gives 4.
    if (fromPosition < t && t <= toPosition)
        t--
    else if (toPosition <= t && t < fromPosition)
        t++
    else if (fromPosition == t)
        t = toPosition
    val service = PlayerBridge.currentService
    if (service != null) withContext(service.scope, RebuildPlaylistTask(service, t, null))
    // Every end of a drag turns the panel's touch back on.
    withContext(Dispatchers.Main) { dragFinishedPanel(adapter) }
}
