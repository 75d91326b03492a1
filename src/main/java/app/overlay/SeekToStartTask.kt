/*
 * Suspending task that seeks the current playback service to zero, or does nothing when none is
 * running.
 */
package app.overlay

import app.playback.PlayerBridge
import kotlinx.coroutines.CoroutineScope

class SeekToStartTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PlayerBridge.currentService?.seekTo(0)
    }
}
