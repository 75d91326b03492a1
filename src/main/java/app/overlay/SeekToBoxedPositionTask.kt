/*
 * Suspending task that seeks the current playback service to a nullable position; with a service
 * present, a null position throws.
 */
package app.overlay

import app.playback.PlayerBridge
import kotlinx.coroutines.CoroutineScope

class SeekToBoxedPositionTask(private val position: Long?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PlayerBridge.currentService?.seekTo(position!!)
    }
}
