/*
 * Pauses the current player service; does nothing when no service is set.
 */
package com.cydaria

import app.playback.PlayerBridge

suspend fun onDestroyTask() {
    PlayerBridge.currentService?.pause()
}
