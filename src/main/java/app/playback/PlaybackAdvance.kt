/*
 * Moves the service on to the next playable playlist entry after prepareForNext, unless
 * hasNextTrack reports one pending. A loop asks PlayerService.nextIndex for candidates and settles
 * on the first one that fits the checks below. When a candidate exists, it sets the end-of-queue
 * action to NEXT and may ask MainActivity to leave full screen. It may also show an error toast,
 * then starts the track.
 */
package app.playback

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import android.widget.Toast
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.playback.PlayerService
import app.track.TrackEntry
import app.util2.TrackFilter
import freemusic.player.R

internal suspend fun playbackAdvance(service: PlayerService, autoComplete: Boolean, rapid: Boolean) {
    service.prepareForNext()
    // When hasNextTrack is true, the search below is skipped entirely.
    if (PlayerService.hasNextTrack(service)) {
        return
    }
    val powerManager = service.getSystemService(Context.POWER_SERVICE) as PowerManager
    var track: TrackEntry? = null
    var hasNext = false
    // Looks for the next track that can be played right now
    while (true) {
        try {
            val currentIdx = PlayerService.nextIndex(service, autoComplete)
            hasNext = currentIdx < service.playlist.size
            if (hasNext) {
                track = service.playlist[currentIdx]
            }
        } catch (e: Exception) {
            hasNext = false
        }
        if (!hasNext) break
        val trackIsAccessible = TrackFilter.isAccessible(track?.videoId)
        // A candidate with isAccessible false is taken at once, with no screen or network check.
        if (!trackIsAccessible) break
        // With the screen off, an accessible candidate is passed over and nextIndex is asked
        // again.
        if (!powerManager.isScreenOn) {
            continue
        }
        val connectivityManager =
            service.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // An accessible candidate is accepted only with an active network and isPipInactive
        // returning false; otherwise the search moves on.
        if (connectivityManager.activeNetworkInfo != null && !TrackFilter.isPipInactive()) {
            break
        }
    }
    if (hasNext) {
        PlayerService.endOfQueueAction = PlayIdsTask.NEXT

        val controller = PlayerService.overlayController
        if (controller != null && controller.isFullScreen) {
            // The close-full-screen intent is sent only for a candidate with isAccessible false
            // and a non-empty videoId.
            val videoBlocked = TrackFilter.isAccessible(track?.videoId)
            if (!videoBlocked && !track?.videoId.isNullOrEmpty()) {
                val mainIntent = Intent(service, MainActivity::class.java)
                mainIntent.action = "Close full screen"
                mainIntent.removeExtra("fullscreen")
                mainIntent.removeExtra("manual")
                mainIntent.putExtra("fullscreen", false)
                // FLAG_IMMUTABLE exists from API 23 (M), so older versions pass no flags.
                val pending =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.getActivity(
                            service,
                            0,
                            mainIntent,
                            PendingIntent.FLAG_IMMUTABLE
                        )
                    } else {
                        PendingIntent.getActivity(
                            service,
                            0,
                            mainIntent,
                            0
                        )
                    }
                // A cancelled PendingIntent is ignored, and advancing continues.
                try {
                    pending.send()
                } catch (e: PendingIntent.CanceledException) {
                }
            }
        }

        if (service.currentTrackData != null) {
            val currentVideoBlocked =
                TrackFilter.isAccessible(service.currentTrackData!!.videoId)
            // The toast shows when the playing track has isAccessible true and the new candidate
            // has it false. It is posted to the UI thread of a MainActivity that is neither
            // finishing nor destroyed.
            if (currentVideoBlocked && !TrackFilter.isAccessible(track?.videoId)) {
                val mainActivity = BaseApplication.mainActivity
                if (mainActivity != null && !mainActivity.isFinishing && !mainActivity.isDestroyed) {
                    mainActivity.runOnUiThread {
                        Toast.makeText(
                            mainActivity,
                            R.string.error_yt_track,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
        // autoComplete fills startTrack's third argument, the slot PlayIndexTask fills with
        // preserveOverlay.
        PlayerService.startTrack(service, track, autoComplete)
    }
}
