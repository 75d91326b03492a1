/*
 * Passes the service dispatcher and a new ResumePlaybackTask for the host's service to d_2.P.
 */
package app.floating

import app.playback.ResumePlaybackTask
import com.bumptech.glide.d_2

internal suspend fun runPlayerNotification(host: FloatingPlayer) {
    val service = host.service
    val task = ResumePlaybackTask(service, null)
    d_2.P(service.dispatcher, task)
}
