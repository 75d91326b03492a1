/*
 * Takes a 30-second wake lock and, unless playerState is 0, sets the state to 3 and scrobbles with
 * code 2. For a current track it launches a playlist reload, then either completes playback or
 * skips to another track.
 */
package app.playback

import androidx.lifecycle.lifecycleScope
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import kotlinx.coroutines.launch

internal suspend fun resumePlaybackTask(service: PlayerService) {
    // The wake lock is taken before the state check, so it is held for 30000 ms even when the
    // function returns early.
    PlayerService.wakeLock!!.acquire(30000L)
    if (PlayerService.playerState == 0) {
        return
    }
    val track = service.currentTrackData
    PlayerService.playerState = 3
    service.scrobble(2)
    if (track != null) {
        val lastModified = track.lastModified
        // playlistLoader runs in its own coroutine on service.dispatcher and is not awaited before
        // the checks below.
        service.lifecycleScope.launch(service.dispatcher) {
            playlistLoader(lastModified, service)
        }
        if (PlayerService.hasNextTrack(service)) {
            PlayerService.onPlaybackComplete(service)
            return
        }
    }
    PlayerService.endOfQueueAction = PlayIdsTask.NEXT
    // When Options.continuesPlaying is true, skipTrack gets forwards false.
    val forwards = !Options.continuesPlaying
    service.skipTrack(forwards, true)
}
