/*
 * Calls SyncManager.sync with the flag given at construction.
 */
package app.playback

import app.worker.SyncManager

class SyncCoroutine(
    private val enabled: Boolean
) {

    suspend fun run() {
        SyncManager.sync(enabled)
    }
}
