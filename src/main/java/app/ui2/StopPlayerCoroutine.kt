/*
 * Calls skipTrack(false, true) on the shared player, if one exists.
 */
package app.ui2

import app.http2.HttpUtils

suspend fun stopPlayerCoroutine() {
    HttpUtils.player?.skipTrack(false, true)
}
