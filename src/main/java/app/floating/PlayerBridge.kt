/*
 * Receives playback callbacks from the page running inside WebPlayerView and mirrors them into
 * native state on that view and on PlayerService's overlay controller. Two players are tracked in
 * parallel. The main one drives playing, duration, position, the seek bar, overlay messages and
 * media-session updates. The Player2 variants only keep their own ready, playing, duration and
 * position fields. WebPlayerView.cueInProgress and resumeOnWifi are shared static flags that
 * several main-player and Player2 callbacks clear. onPlaying runs on each progress tick and tells
 * the page, through its Boolean result, whether to keep going based on screen and keyguard state.
 */
package app.floating

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.webkit.JavascriptInterface
import androidx.emoji2.text.n_2
import app.coroutines.CoroutineDispatchers
import app.format.TimeFormatter
import app.http2.HttpUtils
import app.messaging.MessageSender
import app.playback.ResetFlagDelayContinuation
import app.tracks.DispatchRunnable
import app.ui.DeferredAction
import app.util2.TrackFilter
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2

// Interface exposed to JavaScript; the page calls these methods to
// report playback state back to the native app.
class PlayerBridge(
    val context: Context,
    val ytPlayer: WebPlayerView
) {
    /**
     * Queried on every onPlaying tick to check whether the screen is on.
     */
    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

    @JavascriptInterface
    fun getVideoQuality(): String {
        Options
        return "tiny"
    }

    /**
     * A stop that arrives while a cue is pending is swallowed. Only a stop with no cue pending,
     * while the player was playing, turns playing off, launches the overlay state job and sends
     * message 1 on the main handler.
     */
    @JavascriptInterface
    fun onNoPlaying() {
        // Called when playback stops
        if (!WebPlayerView.cueInProgress && ytPlayer.playing) {
            ytPlayer.playing = false
            PlayerService.overlayController?.launchStateJob()
            PlayerService.overlayController?.let { pc ->
                MessageSender.send(pc, 1, FloatingPlayer.mainHandler)
            }
        }
        // Cleared in both branches, so at most one stop is ignored for each cue.
        WebPlayerView.cueInProgress = false
    }

    @JavascriptInterface
    fun onNoPlayingPlayer2() {
        // The same pattern applies to the second player, using resumeOnWifi as the one-shot
        // suppression flag and with no overlay notification.
        if (!WebPlayerView.resumeOnWifi && ytPlayer.playingPlayer2) {
            ytPlayer.playingPlayer2 = false
        }
        WebPlayerView.resumeOnWifi = false
    }

    @JavascriptInterface
    fun onPlayerNext() {
        WebPlayerView.cueInProgress = false
        // The current controller and a PlayerNotificationCoroutine are passed, together with the
        // controller service's dispatcher, to d_2.A. The media session is then refreshed whether
        // or not a controller exists.
        val pc = PlayerService.overlayController
        if (pc != null) {
            val svc = pc.service
            d_2.A(c_2.t(svc), svc.dispatcher, PlayerNotificationCoroutine(pc, null), 2)
        }
        PlayerService.overlayController?.service?.updateMediaSession()
    }

    @JavascriptInterface
    fun onPlayerNextPlayer2() {
    }

    @JavascriptInterface
    fun onPlayerReady(width: Int, height: Int) {
        // Sets the ready flag. DispatchRunnable(this, 1) is posted onto the view only when
        // initialVideoId was already set by the time the page reports ready.
        ytPlayer?.let { p ->
            p.ready = true
            WebPlayerView.cueInProgress = false
            p.width
            p.height
            if (p.initialVideoId != null) {
                p.post(DispatchRunnable(this, 1))
            }
        }
        PlayerService.overlayController?.service?.updateMediaSession()
    }

    @JavascriptInterface
    fun onPlayerReadyPlayer2(width: Int, height: Int) {
        // Marks only the second player ready; the main ready flag and cueInProgress are left
        // unchanged.
        ytPlayer.readyPlayer2 = true
        WebPlayerView.resumeOnWifi = false
    }

    @JavascriptInterface
    fun onPlayerStateChangedToCued(
        state: Int,
        duration: Int,
        arg3: Int,
        arg4: Int
    ) {
        WebPlayerView.cueInProgress = false
        // A cued video has a known duration but has not started, so duration is stored and handed
        // to PlayerStartCoroutine, while playing is forced to false.
        ytPlayer?.let { p ->
            p.mDuration = duration
            PlayerService.overlayController?.let { pc ->
                val svc = pc.service
                d_2.A(c_2.t(svc), svc.dispatcher, PlayerStartCoroutine(pc, duration, null), 2)
            }
            p.playing = false
        }
        PlayerService.overlayController?.service?.updateMediaSession()
    }

    @JavascriptInterface
    fun onPlayerStateChangedToCuedPlayer2(
        state: Int,
        duration: Int,
        arg3: Int,
        arg4: Int
    ) {
        // Stores the second player's duration and clears its playing flag; no overlay or
        // media-session update is made for Player2.
        WebPlayerView.resumeOnWifi = false
        ytPlayer?.let {
            it.mDurationPlayer2 = duration
            it.playingPlayer2 = false
        }
    }

    @JavascriptInterface
    fun onPlayerStateChangedToPaused() {
        // Called when video pauses
        if (ytPlayer.playing) {
            // Only a playing-to-paused transition notifies the overlay, so repeated pause
            // callbacks do not resend message 1.
            ytPlayer.playing = false
            PlayerService.overlayController?.launchStateJob()
            PlayerService.overlayController?.let { pc ->
                MessageSender.send(pc, 1, FloatingPlayer.mainHandler)
            }
        }
    }

    @JavascriptInterface
    fun onPlayerStateChangedToPausedPlayer2() {
        ytPlayer?.let {
            if (it.playingPlayer2) {
                it.playingPlayer2 = false
            }
        }
    }

    @JavascriptInterface
    fun onPlayerStateChangedToPlaying(
        state: Int,
        duration: Int,
        arg3: Int,
        arg4: Int
    ) {
        // Called when playback starts
        WebPlayerView.cueInProgress = false
        // When sessionId is nonzero, it is handed to a DeferredAction that runs 100 ms later and
        // is then reset to 0. For example, sessionId 42 schedules DeferredAction(42, this) once,
        // and later Playing callbacks see 0 and schedule nothing.
        ytPlayer?.let { p ->
            p.playing = true
            p.mDuration = duration
            PlayerService.overlayController?.let { pc ->
                val svc = pc.service
                d_2.A(c_2.t(svc), svc.dispatcher, PlayerStartCoroutine(pc, duration, null), 2)
            }
            val sid = WebPlayerView.sessionId
            if (sid != 0) {
                p.postDelayed(
                    DeferredAction(
                        sid,
                        this
                    ),
                    100L
                )
                WebPlayerView.sessionId = 0
            }
        }
        // Unlike onPlaying, which reacts only on the not-playing-to-playing edge, every Playing
        // callback sends message 7 and hands a PlayerBackgroundCoroutine to d_2.A.
        PlayerService.overlayController?.let { pc ->
            MessageSender.send(pc, 7, FloatingPlayer.mainHandler)
        }
        PlayerService.overlayController?.let { pc ->
            val svc = pc.service
            d_2.A(c_2.t(svc), svc.dispatcher, PlayerBackgroundCoroutine(pc, null), 2)
        }
    }

    @JavascriptInterface
    fun onPlayerStateChangedToPlayingPlayer2(
        state: Int,
        duration: Int,
        arg3: Int,
        arg4: Int
    ) {
        WebPlayerView.resumeOnWifi = false
        ytPlayer?.let {
            it.playingPlayer2 = true
            it.mDurationPlayer2 = duration
        }
    }

    @JavascriptInterface
    fun onPlayerStateChangedToUnstartedOrAdsDisplaying() {
    }

    @JavascriptInterface
    fun onPlayerStateChangedToUnstartedOrAdsDisplayingPlayer2() {
    }

    @JavascriptInterface
    fun onPlaying(position: Int, duration: Int): Boolean {
        // Called during playback with the current position and duration
        if (!ytPlayer.playing) {
            // On the first tick after a stop, playing is set to true and the same notifications as
            // onPlayerStateChangedToPlaying are sent. Later ticks skip this step.
            ytPlayer.playing = true
            PlayerService.overlayController?.let { pc ->
                MessageSender.send(pc, 7, FloatingPlayer.mainHandler)
            }
            PlayerService.overlayController?.let { pc ->
                val svc = pc.service
                d_2.A(c_2.t(svc), svc.dispatcher, PlayerBackgroundCoroutine(pc, null), 2)
            }
        }

        // Update seek bar and time labels
        ytPlayer.seekBar!!.progress = position
        ytPlayer.position = position
        // Both times are formatted on the calling thread. They are then passed with code 22 and
        // this bridge to n_2 and posted to the view, but only when both time labels exist.
        val posStr = TimeFormatter.formatTime(position)
        val durStr = TimeFormatter.formatTime(duration)
        if (ytPlayer.textViewDuration != null && ytPlayer.textViewPosition != null) {
            ytPlayer.post(
                n_2(
                    22,
                    this,
                    posStr,
                    durStr
                )
            )
        }

        // While the PiP view is hidden, each tick posts ActionRunnable(pc, 5) ahead of everything
        // else on the main queue and launches the state job. hasPendingPlay guards the handoff so
        // that a ResetFlagDelayContinuation is started only while the flag is false.
        if (TrackFilter.isPipViewHidden()) {
            // Start the pending-play job once.
            HttpUtils.player?.let { p ->
                if (!p.hasPendingPlay) {
                    p.hasPendingPlay = true
                    d_2.A(
                        c_2.t(p),
                        CoroutineDispatchers.background,
                        ResetFlagDelayContinuation(p, null),
                        2
                    )
                }
            }

            PlayerService.overlayController?.let { pc ->
                FloatingPlayer.mainHandler.postAtFrontOfQueue(ActionRunnable(pc, 5))
            }
            PlayerService.overlayController?.launchStateJob()
        }

        // Keep going while the screen is on and unlocked, or below API 26
        if (powerManager.isScreenOn) {
            // Returns true when the screen is on and either the keyguard is not restricting input
            // or the API level is below 26. For example, a screen that is on but locked on API 29
            // falls through to false, the same device on API 24 returns true, and a screen that is
            // off returns false on any API.
            val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            if (!km.inKeyguardRestrictedInputMode() || Build.VERSION.SDK_INT < 26) {
                return true
            }
        }

        // Reached only when playback should not continue. The guarded handoff is repeated, the
        // power-saver explainer is shown on each such tick, and the overlay layout and update
        // timer are refreshed before returning false to the page.
        HttpUtils.player?.let { p ->
            if (!p.hasPendingPlay) {
                p.hasPendingPlay = true
                d_2.A(
                    c_2.t(p),
                    CoroutineDispatchers.background,
                    ResetFlagDelayContinuation(p, null),
                    2
                )
            }
            p.showPowerSaverExplainer()
        }

        PlayerService.overlayController?.refreshLayout(true)
        PlayerService.overlayController?.startUpdateTimer()
        return false
    }

    @JavascriptInterface
    fun onPlayingPlayer2(position: Int, duration: Int): Boolean {
        // The second player only tracks its own playing flag and position. When the PiP view is
        // hidden, pausePlayer2() is run through loadUrl posted to the view's thread, and message 1
        // is sent. The method always returns true.
        ytPlayer.let { p ->
            if (!p.playingPlayer2) {
                p.playingPlayer2 = true
            }
            p.positionPlayer2 = position
            if (TrackFilter.isPipViewHidden()) {
                p.post { p.loadUrl("javascript:pausePlayer2();") }
                PlayerService.overlayController?.let { pc ->
                    MessageSender.send(pc, 1, FloatingPlayer.mainHandler)
                }
            }
        }
        return true
    }
}
