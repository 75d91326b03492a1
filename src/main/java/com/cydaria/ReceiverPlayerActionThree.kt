/*
 * Steps back with previous(true); does nothing when PlayerBridge has no current service.
 */
package com.cydaria

import app.playback.PlayerBridge

internal class ReceiverPlayerActionThree {
    suspend operator fun invoke() {
        PlayerBridge.currentService?.previous(true)
    }
}
