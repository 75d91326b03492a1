package scrobble

import app.helper.AppHelpers

/**
 * The player service's scrobbler, present while Options.scrobbling is on (PlayerService.updateScrobbler):
 * tells scrobbler apps about the playing track's state through ScrobbleRequestJob.
 */
class Scrobbler {

    /** state is the scrobbler app's code: 0 start, 2 pause, 3 complete. */
    fun setMode(trackId: Long, state: Int) {
        AppHelpers.startTimer(trackId, state)
    }
}
