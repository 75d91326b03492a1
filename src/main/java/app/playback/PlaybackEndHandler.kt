package app.playback

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import app.track.TrackEntry
import app.util2.TrackFilter
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService

internal class PlaybackEndHandler(
    private val service: PlayerService,
    private val fromUser: Boolean
) {
    suspend operator fun invoke(): Boolean {
        service.refreshPlaybackState()

        // Restart the current track when there is nothing before it, or when enough of it was played
        val stopPlayback = service.playlist.isEmpty() ||
            (Options.repeat != 1 && Options.repeat != 2 &&
                (if (Options.shuffle) service.shuffleState.position == 0 else service.playlistIndex == 0)) ||
            Options.isAdvancedPrevBehavour && !fromUser && service.currentPosition() > 15000L

        if (stopPlayback) {
            service.seekWithinTrack(0L)
            service.updateMediaSession()
            service.broadcast("com.atp.metachanged.not.sticky")
            return true
        }

        val powerManager = service.getSystemService("power") as PowerManager
        var track: TrackEntry? = null
        var hasIndex: Boolean
        // Step back past YouTube tracks that cannot be played right now
        while (true) {
            hasIndex = try {
                val index = PlayerService.previousIndex(service)
                val inRange = index in service.playlist.indices
                if (inRange) {
                    track = service.playlist[index]
                }
                inRange
            } catch (ignored: Exception) {
                false
            }
            if (!hasIndex) break
            if (!TrackFilter.isYoutubeId(track?.videoId)) break
            if (!powerManager.isScreenOn) continue
            val ctx = service as Context
            val cm = ctx.getSystemService("connectivity") as ConnectivityManager
            if (cm.activeNetworkInfo != null && !TrackFilter.isPipInactive()) break
        }

        if (hasIndex) {
            PlayerService.endOfQueueAction = PlaybackDirection.PREVIOUS

            if (PlayerService.overlayController?.isFullScreen == true &&
                !TrackFilter.isYoutubeId(track?.videoId) &&
                track?.videoId != null
            ) {
                val intent = Intent(service, MainActivity::class.java)
                intent.action = "Close full screen"
                intent.removeExtra("fullscreen")
                intent.removeExtra("manual")
                intent.putExtra("fullscreen", false)
                val pendingIntent = if (Build.VERSION.SDK_INT >= 23) {
                    PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                } else {
                    PendingIntent.getActivity(service, 0, intent, 0)
                }
                try {
                    pendingIntent.send()
                } catch (ignored: PendingIntent.CanceledException) {
                }
                val main = BaseApplication.mainActivity
                if (main != null && !main.isFinishing && !main.isDestroyed) {
                    main.runOnUiThread(com.applovin.impl.sdk.m0_2(7))
                }
            }

            if (service.currentTrackData != null) {
                val current = service.currentTrackData!!
                if (TrackFilter.isYoutubeId(current.videoId) &&
                    !TrackFilter.isYoutubeId(track?.videoId)
                ) {
                    val main = BaseApplication.mainActivity
                    if (main != null && !main.isFinishing && !main.isDestroyed) {
                        main.runOnUiThread(com.applovin.impl.sdk.m0_2(8))
                    }
                }
            }

            PlayerService.startTrack(service, track, false)
            return true
        }

        service.seekWithinTrack(0L)
        return false
    }

}
