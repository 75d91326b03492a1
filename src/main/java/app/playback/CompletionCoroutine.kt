/*
 * Runs the service's completion handler inside service.scope, passing null.
 */
package app.playback

import com.cydaria.playback.PlayerService
import kotlinx.coroutines.withContext

class CompletionCoroutine(
    private val service: PlayerService
) {

    suspend fun run() {
        withContext(service.scope) {
            service.onCompletion(null)
        }
    }
}
