/*
 * Only calls the service's notifyStateChanged(), with no further handling.
 */
package app.playback

import com.cydaria.playback.PlayerService

class ErrorCoroutine(
    private val service: PlayerService
) {

    suspend fun run() {
        service.notifyStateChanged()
    }
}
