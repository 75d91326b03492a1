/*
 * Receives callbacks from the page's JavaScript for a primary player and a second player. Each
 * call updates the shared WebPlayerView state: playing flags, durations and positions.
 * Primary-player events are also forwarded to PlayerService.currentSession. JavascriptInterface
 * methods run off the UI thread, so view and script work is posted to the view or to
 * FloatingPlayer.mainHandler. The static loading and paused flags each swallow one stop report
 * before being cleared.
 */
package app.norlalio

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.webkit.JavascriptInterface
import androidx.lifecycle.lifecycleScope
import app.dispatch.ViewUpdateRunnable
import app.download.DispatcherHolder
import app.playback.PlayerBridge
import app.ui.ContextRunnable
import app.util2.AppUtils
import com.cydaria.playback.PlayerService
import kotlinx.coroutines.launch

class WebPlayerBridge(val context: Context, val ytPlayer: WebPlayerView) {
	/**
	 * Used only by onPlaying to decide whether playback may continue.
	 */
	val powerManager: PowerManager =
		context.getSystemService(Context.POWER_SERVICE) as PowerManager

	@JavascriptInterface
	fun onNoPlaying() {
		// While loading is set, a no-playing report leaves playing untouched. Either way the flag
		// is cleared, so only one report is swallowed.
		if (!WebPlayerView.loading && ytPlayer.playing) {
			ytPlayer.playing = false
			PlayerService.currentSession?.notifyPlayerPaused()
			PlayerService.currentSession?.updateLayout(false)
		}
		WebPlayerView.loading = false
	}

	@JavascriptInterface
	fun onNoPlayingPlayer2() {
		// The same one-shot suppression as onNoPlaying, using the paused flag for the second
		// player.
		if (!WebPlayerView.paused && ytPlayer.playingPlayer2) {
			ytPlayer.playingPlayer2 = false
		}
		WebPlayerView.paused = false
	}

	@JavascriptInterface
	fun onPlayerReady(arg1: Int, arg2: Int) {
		ytPlayer.ready = true
		WebPlayerView.loading = false
		ytPlayer.width; ytPlayer.height
		if (ytPlayer.initialVideoId != null) {
			// The video id is concatenated straight into the script. The call is posted because
			// loadUrl must run on the view's thread.
			ytPlayer.post { ytPlayer.loadUrl("javascript:playVideo('" + ytPlayer.initialVideoId + "');") }
		}
		PlayerService.currentSession?.restoreFloatingPlayer()
	}

	@JavascriptInterface
	fun onPlayerReadyPlayer2(arg1: Int, arg2: Int) {
		ytPlayer.setReadyPlayer2(true)
		WebPlayerView.paused = false
	}

	@JavascriptInterface
	fun onPlayerStateChangedToPlaying(arg1: Int, duration: Int, arg3: Int, arg4: Int) {
		WebPlayerView.loading = false
		ytPlayer.playing = true
		ytPlayer.mDuration = duration.toLong()
		val t = PlayerService.currentSession
		t?.notifyChangedInitializedWebPlayerDuration(duration)
		val count = WebPlayerView.instanceCount
		// A pending nonzero count schedules one ContextRunnable 100 ms later. It is then reset to
		// 0, so it fires once per pending count.
		if (count != 0) {
			ytPlayer.postDelayed(ContextRunnable(count, this), 100)
			WebPlayerView.instanceCount = 0
		}
		PlayerService.currentSession?.let { FloatingPlayer.mainHandler.post { it.playPauseButton?.setImageResource(android.R.drawable.ic_media_pause) } }
		PlayerService.currentSession?.notifyPlayerPlay()
	}

	@JavascriptInterface
	fun onPlayerStateChangedToPaused() {
		// Only the transition out of playing notifies the session; repeated paused reports do
		// nothing.
		if (ytPlayer.playing) {
			ytPlayer.playing = false
			PlayerService.currentSession?.notifyPlayerPaused()
			PlayerService.currentSession?.updateLayout(false)
		}
	}

	@JavascriptInterface
	fun onPlayerStateChangedToCued(arg1: Int, duration: Int, arg3: Int, arg4: Int) {
		WebPlayerView.loading = false
		ytPlayer.mDuration = duration.toLong()
		PlayerService.currentSession?.notifyChangedInitializedWebPlayerDuration(duration)
		ytPlayer.playing = false
		PlayerService.currentSession?.restoreFloatingPlayer()
	}

	@JavascriptInterface fun onPlayerStateChangedToUnstartedOrAdsDisplaying() {}

	@JavascriptInterface fun onPlayerNext() {
		WebPlayerView.loading = false
		val session = PlayerService.currentSession
		if (session != null) {
			// next runs in the service's lifecycleScope on its dispatcher. restoreFloatingPlayer
			// below does not wait for it.
			session.playerService.lifecycleScope.launch(session.playerService.dispatcher) {
				session.playerService.next(false, false)
			}
		}
		PlayerService.currentSession?.restoreFloatingPlayer()
	}

	@JavascriptInterface
	fun onPlayerStateChangedToPlayingPlayer2(arg1: Int, duration: Int, arg3: Int, arg4: Int) {
		WebPlayerView.paused = false
		ytPlayer.playingPlayer2 = true
		ytPlayer.mDurationPlayer2 = duration.toLong()
	}

	@JavascriptInterface
	fun onPlayerStateChangedToUnstartedOrAdsDisplayingPlayer2() {}

	@JavascriptInterface
	fun onPlayerStateChangedToPausedPlayer2() {
		if (ytPlayer.playingPlayer2) {
			ytPlayer.playingPlayer2 = false
		}
	}

	@JavascriptInterface
	fun onPlayerStateChangedToCuedPlayer2(arg1: Int, duration: Int, arg3: Int, arg4: Int) {
		WebPlayerView.paused = false
		ytPlayer.mDurationPlayer2 = duration.toLong()
		ytPlayer.playingPlayer2 = false
	}

	@JavascriptInterface fun onPlayerNextPlayer2() {}

	@JavascriptInterface
	fun onPlayingPlayer2(position: Int, arg2: Int): Boolean {
		// The first progress report flips the second player to playing. Every report stores the
		// position.
		if (!ytPlayer.playingPlayer2) {
			ytPlayer.playingPlayer2 = true
		}
		ytPlayer.positionPlayer2 = position
		// While DispatcherHolder is active, each progress report pauses the second player again
		// and refreshes the layout. The method always returns true.
		if (DispatcherHolder.isActive()) {
			ytPlayer.post { ytPlayer.loadUrl("javascript:pausePlayer2();") }
			PlayerService.currentSession?.let { s -> FloatingPlayer.mainHandler.post { s.updateLayout(false) } }
		}
		return true
	}

	@JavascriptInterface
	fun onPlaying(position: Int, duration: Int): Boolean {
		// A progress report arriving while not playing counts as a start: the icon and session are
		// updated once.
		if (!ytPlayer.playing) {
			ytPlayer.playing = true
			PlayerService.currentSession?.let { FloatingPlayer.mainHandler.post { it.playPauseButton?.setImageResource(android.R.drawable.ic_media_pause) } }
			PlayerService.currentSession?.notifyPlayerPlay()
		}
		ytPlayer.seekBar!!.progress = position
		ytPlayer.position = position
		val posText = AppUtils.formatDuration(position.toLong())
		val durText = AppUtils.formatDuration(duration.toLong())
		// The text update is posted only when both text views exist.
		if (ytPlayer.textViewDuration != null && ytPlayer.textViewPosition != null) {
			ytPlayer.post(ViewUpdateRunnable(this, posText, durText, 2))
		}
		// Posted behind already queued updates, such as the play notice above, so this pause
		// notice is applied last.
		if (DispatcherHolder.isActive()) {
			PlayerBridge.currentService?.turnOnLockFlagLockScreen10Seconds()
			PlayerService.currentSession?.let { FloatingPlayer.mainHandler.post { it.playPauseButton?.setImageResource(android.R.drawable.ic_media_play) } }
			PlayerService.currentSession?.notifyPlayerPaused()
		}
		// Keep playing while the screen is on, unless it is locked on Android O or later.
		if (powerManager.isScreenOn) {
			val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
			val keyguardLocked = km.inKeyguardRestrictedInputMode()
			// On an API 26+ device with the screen on but locked, this falls through to the
			// lock-screen path and returns false. Below API 26, a lit screen always returns true.
			if (!keyguardLocked || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				return true
			}
		}
		// Reaching here means the screen is off, or locked on O or later.
		val service = PlayerBridge.currentService
		if (service != null) {
			service.turnOnLockFlagLockScreen10Seconds()
			service.showPowerSaverDialog()
		}
		PlayerService.currentSession?.moveToLockScreen(true)
		PlayerService.currentSession?.startScreenCheck()
		return false
	}

	/**
	 * A fixed quality string is returned to the page.
	 */
	@JavascriptInterface fun getVideoQuality(): String = "tiny"

	@JavascriptInterface fun getApiLevel(): Int = Build.VERSION.SDK_INT

	companion object {
		const val defaultValue = 0
	}
}
