package app.home

import app.http2.HttpUtils

/**
 * Adds the owner's stable id via the request sink, syncs the player's playlist
 * state and then applies [saveSet] to the player.
 */
internal suspend fun playerResumeTask(owner: DownloadTrackAdapter, saveSet: Int) {
    // Nothing to do without a positive id
    if (owner.stableId <= 0) return

    // This is queued even with no player, and each player call below is skipped when the player is
    // null.
    HttpUtils.requestSink.addToPlaylist(owner.stableId)
    // Signal the player
    val player = HttpUtils.player
    player?.syncPlaylistState()

    // Apply the audio settings
    val currentPlayer = HttpUtils.player
    // The player is read again here, so one cleared after syncing skips this call.
    currentPlayer?.applyAudioSettings(saveSet, onOff = true, autoPlay = true)
}
