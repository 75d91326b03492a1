/*
 * Starts the playlist entry at a chosen index after marking the end-of-queue action as PICKED and
 * clearing shuffle state. An invalid index, or a missing network for a track with isAccessible
 * true, resets playback instead. Any exception in the body is swallowed.
 */
package app.playback

import android.content.Context
import android.net.ConnectivityManager
import com.cydaria.playback.PlayerService
import app.util2.TrackFilter

internal suspend fun playIndexTask(service: PlayerService, index: Int, forcePlay: Boolean, preserveOverlay: Boolean) {
    try {
        PlayerService.endOfQueueAction = PlayIdsTask.PICKED

        service.shuffleState = null
        val playlist = service.playlist
        // An index of 5 in a five-track list, or -1, resets playback instead of starting a track;
        // forcePlay is not read.
        if (playlist.size <= index || index < 0) {
            PlayerService.resetPlayback(service)
        } else {
            val track = playlist[index]
            service.playlistIndex = index
            // A track with isAccessible true needs an active network; with none, playback resets
            // even though playlistIndex was already set.
            if (TrackFilter.isAccessible(track.videoId)) {
                val connectivityManager =
                    service.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (connectivityManager.activeNetworkInfo == null) {
                    PlayerService.resetPlayback(service)
                    return
                }
            }
            PlayerService.startTrack(service, track, preserveOverlay)
        }
    } catch (e: Exception) {
        // Errors while starting the picked track are ignored
    }
}
