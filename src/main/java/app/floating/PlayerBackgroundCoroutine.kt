/*
 * Passes the service dispatcher and a new PlaybackStopCoroutine for the host's service to d_2.P.
 */
package app.floating

import app.playback.PlaybackStopCoroutine
import com.bumptech.glide.d_2

internal suspend fun runPlayerBackground(host: FloatingPlayer) {
    val service = host.service
    d_2.P(service.dispatcher, PlaybackStopCoroutine(service, null))
}
