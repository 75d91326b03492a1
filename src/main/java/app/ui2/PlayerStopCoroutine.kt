/*
 * Toggles pause on the player held by HttpUtils; no effect when none is set.
 */
package app.ui2

import app.http2.HttpUtils

suspend fun PlayerStopCoroutine() {
    HttpUtils.player?.togglePause()
}
