package app.home

import app.http2.HttpUtils

/**
 * Adds the source id of the owner's adapter via the request sink, syncs the
 * player's playlist state and then applies [initialPosition] to the player.
 */
internal suspend fun seekTask(owner: PlayerController, initialPosition: Int) {
    // Add to playlist via request sink
    HttpUtils.requestSink.addToPlaylist(owner.adapter!!.sourceId)
    // Signal state change
    val h = HttpUtils.player
    // With a null player syncing is skipped. A null adapter has already thrown at the !! above.
    if (h != null) { h.syncPlaylistState() }
    // Apply the position to the player
    HttpUtils.player?.applyAudioSettings(initialPosition, true, true)
}
