/*
 * Suspending call that asks the current player service, if any, to search for ads.
 */
package com.cydaria

import app.playback.PlayerBridge

suspend fun adSearchCoroutine() {
    PlayerBridge.currentService?.searchAds()
}
