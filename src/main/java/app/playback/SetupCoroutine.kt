/*
 * Loads stored settings from filesDir, re-applies repeat and shuffle, and updates the scrobbler.
 * It loads the next track only when resumePlayback is true.
 */
package app.playback

import app.support.SettingsStore
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService

class SetupCoroutine(
    private val service: PlayerService,
    private val resumePlayback: Boolean
) {

    suspend fun run() {
        SettingsStore.init(service.filesDir)
        // Re-apply the stored repeat and shuffle modes
        Options.repeat = Options.repeat
        Options.shuffle = Options.shuffle
        service.updateScrobbler()
        if (resumePlayback) {
            service.loadNextTrack()
        }
    }
}
