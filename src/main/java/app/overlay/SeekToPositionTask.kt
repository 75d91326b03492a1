/*
 * Suspending task that seeks the current playback service to a fixed position, doing nothing when
 * no service is running.
 */
package app.overlay

import app.playback.PlayerBridge
import kotlinx.coroutines.CoroutineScope

class SeekToPositionTask(private val position: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PlayerBridge.currentService?.seekTo(position)
    }
}
