/*
 * Toggles playback with playPause(); does nothing when PlayerBridge has no current service.
 */
package com.cydaria

import app.playback.PlayerBridge

internal class ReceiverPlayerActionTwo {
    suspend operator fun invoke() {
        PlayerBridge.currentService?.playPause()
    }
}
