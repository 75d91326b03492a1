/*
 * Passes videoId to the playback handler's setDataSource, with fixed arguments 0L and true.
 */
package app.playback

import com.cydaria.playback.PlayerService

class LoadVideoCoroutine(
    private val service: PlayerService,
    private val videoId: String
) {

    suspend fun run() {
        service.playbackHandler.setDataSource(videoId, 0L, true)
    }
}
