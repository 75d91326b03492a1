/*
 * Appends the given track ids to the first stored playlist, then reloads the player queue and
 * restarts playback from its first position.
 */
package com.cydaria

import database.AppDatabase
import app.playback.PlayerBridge

suspend fun fileObserveNotificationTask(trackIds: LongArray) {
    // With no playlist stored, nothing is inserted and playback is left alone.
    val playlist = AppDatabase.database.playlistDao().getFirstPlaylist() ?: return
    val playlistId = playlist.id

    AppDatabase.database.playlistTrackDao().insertTracks(trackIds, playlistId)
    PlayerBridge.currentService?.refreshQueue()
    PlayerBridge.currentService?.setTrackByPosition(0, true, false)
}
