/*
 * Skips the current track on the shared player when one exists.
 */
package app.ui2

import app.http2.HttpUtils

suspend fun playerServiceWaitCoroutine() {
    HttpUtils.player?.skipTrack(true, false)
}
