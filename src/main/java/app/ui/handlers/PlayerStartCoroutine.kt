/*
 * Coroutine body that pauses the service held by PlayerBridge, doing nothing when none is set.
 */
package app.ui.handlers

import app.playback.PlayerBridge
import kotlinx.coroutines.CoroutineScope

class PlayerStartCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val s = PlayerBridge.currentService
        if (s != null) {
            s.pause()
        }
    }
}
