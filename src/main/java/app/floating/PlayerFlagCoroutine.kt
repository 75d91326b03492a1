/*
 * Asks the host's service to skip the track, passing false for both flags.
 */
package app.floating

internal suspend fun runPlayerFlag(host: FloatingPlayer) {
    host.service.skipTrack(false, false)
}
