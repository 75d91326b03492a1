/*
 * Runs OnCompleteTask with service.scope as the coroutine context and suspends until it completes.
 */
package app.norlalio

import app.playback.OnCompleteTask
import kotlinx.coroutines.withContext

suspend fun FloatingPlayer.onCompleteCoroutine() {
    withContext(service.scope, OnCompleteTask(service))
}
