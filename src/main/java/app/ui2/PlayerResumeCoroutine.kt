/*
 * Pauses the player held by HttpUtils, or does nothing when none is set.
 */
package app.ui2

import app.http2.HttpUtils

suspend fun PlayerResumeCoroutine() {
    HttpUtils.player?.pause()
}
