/*
 * Moves the host's service to the previous track, passing true.
 */
package app.floating

internal suspend fun runPlayerNotify(host: FloatingPlayer) {
    host.service.previousTrack(true)
}
