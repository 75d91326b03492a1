/*
 * Bridges UI code and the bound PlayerService. PlayerServiceConnection stores the bound service in
 * currentService and mirrors it into HttpUtils.player, then clears both on disconnect. Query
 * methods read that field and return 0, -1, false or null while no service is bound.
 * Floating-player calls go through PlayerService.currentSession. The @Synchronized methods share
 * the object's monitor, so no two of them run at once.
 */
package app.playback

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import app.download.DispatcherHolder
import app.norlalio.ControlsLayoutTask
import app.norlalio.FloatingPlayer
import app.ui.handlers.AppHolder
import app.download.MediaUtils
import app.util.ServiceStarter
import com.cydaria.BaseApplication
import com.cydaria.playback.PlayerService
import com.google.android.exoplayer2.AtExoPlayer
import app.http2.HttpUtils

object PlayerBridge {
    @JvmField
    var currentService: PlayerService? = null
    /**
     * The connection's callbacks set and clear currentService, so every query below sees null
     * until a bind completes.
     */
    val connection = PlayerServiceConnection()

    val playerService: PlayerService?
        get() = currentService

    @Synchronized
    fun refreshMainActivity() {
        val activity = BaseApplication.mainActivity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            activity.hideFloatingPlayer()
        }
    }

    @Synchronized
    fun setPlayState(playing: Boolean) {
        val floatingPlayer = PlayerService.currentSession
        if (floatingPlayer != null) {
            // The controls update is posted to FloatingPlayer.mainHandler rather than run here, so
            // a caller on any thread has it applied on that handler's thread.
            FloatingPlayer.mainHandler.post(ControlsLayoutTask(floatingPlayer, playing))
        }
    }

    @Synchronized
    fun updateDisplayRect(left: Int, top: Int, right: Int, bottom: Int) {
        val svc = currentService
        val externalPlayer = svc?.mediaPlayer is AtExoPlayer
        // By precedence this reads (AtExoPlayer and downloaded URI) or video extension, so a video
        // URI passes with any player or with none; pause and stopPlayback use the same test.
        if (externalPlayer && DispatcherHolder.isDownloadedUri(currentTrackUri()) || MediaUtils.isVideoExtension(currentTrackUri())) {
            val floatingPlayer = PlayerService.currentSession
            floatingPlayer?.setPlayerBounds(left, top, right, bottom, 0f)
        }
    }

    /**
     * Suspends on the service's own progress query, and 0 stands for no bound service.
     */
    suspend fun currentTrackProgress(): Long {
        val svc = currentService ?: return 0
        return svc.currentTrackProgress()
    }

    fun currentPosition(): Long {
        val svc = currentService
        // A missing service and an inactive one both report 0, the same value as position zero.
        if (svc == null || svc.isInactive) return 0
        try {
            return svc.mediaPlayer!!.currentPositionMainThread
        } catch (e: Exception) {
            // A failed read sets sessionCounter to 4, which makes saveHistoryBookmark skip saving.
            PlayerService.sessionCounter = 4
        }
        return 0
    }

    @Synchronized
    fun stopPlayback() {
        val svc = currentService
        val externalPlayer = svc?.mediaPlayer is AtExoPlayer

        if (externalPlayer && DispatcherHolder.isDownloadedUri(currentTrackUri()) || MediaUtils.isVideoExtension(currentTrackUri())) {
            val floatingPlayer = PlayerService.currentSession
            floatingPlayer?.setViewsVisible(true, floatingPlayer.expandedControlViews)
        }
    }

    fun duration(): Long {
        val svc = currentService
        if (svc == null || svc.isInactive) return 0
        try {
            // Unlike currentPosition, a failure here is ignored and leaves sessionCounter
            // unchanged.
            return svc.mediaPlayer!!.durationMainThread
        } catch (ignored: Exception) {
        }
        return 0
    }

    fun currentTrackUri(): String? {
        val svc = currentService
        val curTrack = svc?.currentTrack
        return curTrack?.videoId
    }

    fun currentTrackId(): Long {
        val svc = currentService
        val curTrack = svc?.currentTrack
        // -1 marks that there is no service or no current track.
        return curTrack?.id ?: -1
    }

    fun playbackState(): Int {
        val svc = currentService
        return svc?.currentIndex ?: -1
    }

    suspend fun isPlaying(): Boolean {
        val svc = currentService ?: return false
        return svc.isPlayerActive()
    }

    fun isReady(): Boolean {
        // True only when a service is bound and the current session reports fullscreen; a missing
        // session counts as false.
        return if (currentService != null) PlayerService.currentSession?.isFullscreen ?: false else false
    }

    /**
     * The service argument is only checked for null, since the intent targets the PlayerService
     * class with the foreground action.
     */
    fun startForeground(service: PlayerService?) {
        if (service != null) {
            val context = AppHolder.getInstance()
            val serviceIntent = Intent()
                .setClass(context, PlayerService::class.java)
                .setAction("com.atpc.foreground")
            // On API 31+ with the app stopped, no foreground start is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && AppHolder.getInstance().isStopped) {
                return
            }

            ServiceStarter.startForegroundCompat(AppHolder.getInstance(), serviceIntent)
        }
    }

    suspend fun seekToPosition(position: Int, autoplay: Boolean) {
        val svc = currentService ?: return
        svc.setTrackByPosition(position, true, autoplay)
    }

    @Synchronized
    fun pause() {
        val externalPlayer = currentService?.mediaPlayer is AtExoPlayer
        if (externalPlayer && DispatcherHolder.isDownloadedUri(currentTrackUri()) || MediaUtils.isVideoExtension(currentTrackUri())) {
            val floatingPlayer = PlayerService.currentSession
            floatingPlayer?.openPlayerLock()
        }
    }

    fun dismissNotification() {
        val floatingPlayer = PlayerService.currentSession
        floatingPlayer?.updateLayout(true)
    }

    fun isRunning(): Boolean {
        val svc = currentService ?: return false
        return svc.isRunning
    }

    class PlayerServiceConnection : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            // as? yields null for any binder that is not a LocalBinder, which leaves both fields
            // null and skips the foreground start.
            currentService = (binder as? PlayerService.LocalBinder)?.service
            HttpUtils.player = currentService
            if (currentService != null) {
                val context = AppHolder.getInstance()
                val serviceIntent = Intent()
                    .setClass(context, PlayerService::class.java)
                    .setAction("com.atpc.foreground")
                // This is the same API 31 stopped-app guard as in startForeground, so a bind while
                // stopped leaves the service bound but not in the foreground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && AppHolder.getInstance().isStopped) {
                    return
                }
                ServiceStarter.startForegroundCompat(AppHolder.getInstance(), serviceIntent)
            }
        }
        /**
         * Clearing both references makes later queries fall back to their defaults.
         */
        override fun onServiceDisconnected(classname: ComponentName) {
            currentService = null
            HttpUtils.player = null
        }
    }
}
