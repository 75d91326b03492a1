/*
 * Calls HttpUtils.seekTo with newRepeatMode and whether the cached track data reports the player
 * ready.
 */
package app.player.ui

import app.http2.HttpUtils

class SetFlagCoroutine(
    private val newRepeatMode: Int
) {
    suspend fun run() {
        val data = HttpUtils.cachedTrackData
        val shouldRestart = data.isPlayerReady()
        HttpUtils.seekTo(newRepeatMode, shouldRestart)
    }
}
