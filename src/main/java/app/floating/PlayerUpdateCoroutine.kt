/*
 * Toggles pause on the host's service and touches no other state.
 */
package app.floating

internal suspend fun runPlayerUpdate(host: FloatingPlayer) {
    host.service.togglePause()
}
