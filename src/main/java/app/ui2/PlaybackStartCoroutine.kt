/*
 * Resumes playback on the player held by HttpUtils, and does nothing when no player is set.
 */
package app.ui2

import app.http2.HttpUtils

suspend fun playbackStart() {
    HttpUtils.player?.resumePlayback()
}
