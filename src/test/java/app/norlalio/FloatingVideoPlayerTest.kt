package app.norlalio

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.PowerManager
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import app.playback.PlayerBridge
import app.playlist.queue.QueuePlaylistHelper
import app.storage.LibraryRepository
import app.youtube.Track
import com.cydaria.DialogPowerSaverExplainerActivity
import com.cydaria.components.options.Options
import com.cydaria.view.DoubleTapOverlay
import com.cydaria.gui.mediabrowser.PanelRun
import com.cydaria.gui.mediabrowser.tapBar
import com.cydaria.playback.PlayerNotificationManager
import com.cydaria.playback.PlayerService
import com.cydaria.playback.PlayerServiceTest
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import freemusic.player.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * A YouTube track of the queue plays in the floating player's web view, shown in the now-playing
 * panel (Options.pip: the in-app player the start-up picks without overlay permission). Robolectric's
 * WebView runs no page, so the test plays the page's side: its calls into the WebPlayerInterface bridge.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class FloatingVideoPlayerTest {
    private lateinit var run: PanelRun
    private lateinit var web: WebPlayerView
    private lateinit var page: WebPlayerBridge

    /** Starts the app, queues a YouTube track and lets the page report it ready and playing. */
    private fun playVideo() {
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.playbackSpeed = 1f; Options.wifiOnly = false
        // The double-tap overlay's seconds icons cycle without end (as on a device): vsync is made
        // asynchronous so idling the looper does not chase those frames forever.
        ShadowChoreographer.setPostFrameCallbackDelay(16)
        run = PanelRun(1, 5)
        assertTrue(Options.pip)
        val videoId = java.lang.Long.toString(System.nanoTime(), 36).takeLast(9).padStart(9, 'v') + "_Y"
        val id = run.onService { LibraryRepository.storeResults(listOf(Track().apply { path = videoId; title = "Video"; artistName = "Channel" })).single().id }
        run.onService { QueuePlaylistHelper.playTracks(listOf(id), id) }
        // The collapsed panel shows it in its bar's mini container.
        run.waitFor { PlayerService.currentSession?.floatingView?.parent === run.panel.smallCoverArtContainer }
        web = PlayerService.currentSession!!.webPlayerView!!
        assertEquals(View.GONE, PlayerService.currentSession!!.exoPlayerView!!.visibility)
        assertEquals("javascript:player.playVideo();", shadowOf(web).lastLoadedUrl)
        page = shadowOf(web).getJavascriptInterface("WebPlayerInterface") as WebPlayerBridge
        page.onPlayerReady(640, 360)
        page.onPlayerStateChangedToPlaying(0, 200, 0, 0)
        run.waitFor { run.service.isPlaying() && shadowOf(run.view<ImageView>(R.id.play_pause_bar).drawable).createdFromResId == R.drawable.ic_pause_white_36dp }
    }

    /** The next intent the app started towards an activity with the given action. */
    private fun startedWith(action: String): Intent {
        var intent: Intent? = null
        run.waitFor {
            intent = shadowOf(run.activity.application).nextStartedActivity
            intent?.action == action || intent?.component?.className == action
        }
        return intent!!
    }

    @Test
    fun youtubeTrackPlaysInThePanelThroughThePageBridge() {
        playVideo()
        page.onPlaying(42, 200)
        assertEquals(200000L, PlayerBridge.duration())
        // The media session's once-a-second state carries the web player's position.
        run.waitFor { PlayerNotificationManager.mediaSession!!.controller.playbackState?.position == 42000L }
        // The expanded panel's seek bar and position follow the page's position reports.
        val decor = run.activity.window.decorView
        val frame = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        run.activity.findViewById<View>(R.id.player_container).performClick()
        run.waitFor { decor.draw(frame); run.activity.slidingPanel!!.panelState == PanelState.EXPANDED }
        assertTrue(PlayerService.currentSession!!.floatingView!!.parent === run.panel.floatingPlayerContainer)
        run.waitFor { run.view<TextView>(R.id.position).text == "0:42" && run.view<SeekBar>(R.id.seek_bar).progress == 42 * 4 }
        assertEquals(800, run.view<SeekBar>(R.id.seek_bar).max)
        page.onPlaying(43, 200)
        run.waitFor { run.view<TextView>(R.id.position).text == "0:43" }
        // The page reports a pause: the service and the panel follow.
        page.onPlayerStateChangedToPaused()
        val playPause = run.view<ImageView>(R.id.play_pause_floating)
        run.waitFor { !run.service.isPlaying() && shadowOf(playPause.drawable).createdFromResId == R.drawable.ic_play_arrow_white_36dp }
        // The panel's play button starts the web player again.
        playPause.performClick()
        run.waitFor { shadowOf(web).lastLoadedUrl == "javascript:player.playVideo();" }
        page.onPlayerStateChangedToPlaying(0, 200, 0, 0)
        run.waitFor { run.service.isPlaying() && shadowOf(playPause.drawable).createdFromResId == R.drawable.ic_pause_white_36dp }
    }

    @Test
    fun fullscreenAndBackThroughTheMainActivity() {
        playVideo()
        val player = PlayerService.currentSession!!
        val activity = run.activity
        // The panel's fullscreen button: the player sends MainActivity its open intent.
        run.view<View>(R.id.fullscreen).performClick()
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, startedWith("openFullScreentruetrue"))
        run.waitFor { player.floatingView!!.parent === activity.fullscreenHolder && player.isFullscreen }
        assertEquals(View.VISIBLE, activity.fullscreenHolder.visibility)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        assertEquals(R.drawable.ic_fullscreen_exit_white_24dp, shadowOf(player.fullscreenIcon!!.drawable).createdFromResId)
        // The player's collapse button closes fullscreen: back into the panel.
        player.floatingView!!.findViewById<View>(R.id.collapse_fullscreen).performClick()
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, startedWith("Close full screen"))
        run.waitFor { player.floatingView!!.parent === run.panel.smallCoverArtContainer && !player.isFullscreen }
        assertEquals(View.GONE, activity.fullscreenHolder.visibility)
        assertFalse(activity.isFullscreen)
    }

    @Test
    fun doubleTapOnTheVideoSeeksForward() {
        ShadowChoreographer.setPostFrameCallbackDelay(16)
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.playbackSpeed = 1f
        run = PanelRun(1, 5)
        // A video file (a WAV stream under a video name) plays in the floating player's ExoPlayer view.
        val wav = PlayerServiceTest.wav("Clip" + System.nanoTime() + ".wav", 60)
        val clip = java.io.File(wav.path.replace(".wav", ".mp4")).also { wav.renameTo(it) }
        val id = run.onService { LibraryRepository.storeResults(listOf(Track().apply { path = clip.path; title = "Clip"; artistName = "Camera" })).single().id }
        run.onService { QueuePlaylistHelper.playTracks(listOf(id), id) }
        run.waitFor { PlayerBridge.currentTrackId() == id && run.service.isPlaying() && PlayerBridge.currentPosition() > 1000 &&
            PlayerService.currentSession?.exoPlayerView?.visibility == View.VISIBLE }
        tapBar(run.activity, PanelState.EXPANDED) // the video shows in the open panel
        val player = PlayerService.currentSession!!
        val controls = player.exoPlayerView!!.findViewById<View>(R.id.exo_controller)
        val overlay = player.floatingView!!.findViewById<DoubleTapOverlay>(R.id.ytOverlay)
        val before = PlayerBridge.currentPosition()
        // Two taps on the right side of the video.
        val x = controls.width * 0.9f + 1f
        val t = android.os.SystemClock.uptimeMillis()
        for ((at, action) in listOf(t to MotionEvent.ACTION_DOWN, t + 50 to MotionEvent.ACTION_UP, t + 150 to MotionEvent.ACTION_DOWN, t + 200 to MotionEvent.ACTION_UP)) {
            controls.dispatchTouchEvent(MotionEvent.obtain(if (action == MotionEvent.ACTION_DOWN) at else at - 50, at, action, x, 10f, 0))
        }
        // One double tap counts one step (10 s) forward.
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals(10, overlay.secondsView.seconds)
        assertEquals("10 s", overlay.secondsTextView.text.toString())
        // When the tap circle's animation ends, the player seeks by the shown seconds.
        run.waitFor { overlay.visibility != View.VISIBLE && PlayerBridge.currentPosition() >= before + 10000 }
        assertTrue(PlayerBridge.currentPosition() < before + 15000)
        run.onService { run.service.pause() }
    }

    @Test
    fun aTapOnALocalVideosFloatingWindowShowsItsControlsAndLock() {
        // With overlay permission the start-up puts the player in its own floating window.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true)
        ShadowChoreographer.setPostFrameCallbackDelay(16)
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.playbackSpeed = 1f
        run = PanelRun(1, 5)
        assertFalse(Options.pip)
        val wav = PlayerServiceTest.wav("Window" + System.nanoTime() + ".wav", 30)
        val clip = java.io.File(wav.path.replace(".wav", ".mp4")).also { wav.renameTo(it) }
        val id = run.onService { LibraryRepository.storeResults(listOf(Track().apply { path = clip.path; title = "Window"; artistName = "Camera" })).single().id }
        run.onService { QueuePlaylistHelper.playTracks(listOf(id), id) }
        run.waitFor { PlayerBridge.currentTrackId() == id && PlayerService.currentSession?.exoPlayerView?.visibility == View.VISIBLE }
        val player = PlayerService.currentSession!!
        // A tap on the video once the video view's own controls have hidden.
        run.waitFor { player.exoPlayerView!!.findViewById<View>(R.id.exo_controller).visibility != View.VISIBLE }
        val window = player.floatingView!!
        host.assertShown(player.exoPlayerView!!)
        val t = android.os.SystemClock.uptimeMillis()
        for ((at, action) in listOf(t to MotionEvent.ACTION_DOWN, t + 50 to MotionEvent.ACTION_UP))
            window.dispatchTouchEvent(MotionEvent.obtain(t, at, action, window.width / 2f, window.height / 2f, 0))
        run.idle(300) // the window's next layout takes the expanded size
        host.assertShown(window.findViewById(R.id.play_pause_fullscreen))
        host.assertShown(window.findViewById(R.id.miniplayer_lock))
        for (button in listOf(R.id.custom_exo_prev, R.id.custom_exo_next)) host.assertShown(window.findViewById(button))
        // Each of the window's controls that shows has an image.
        for (button in listOf(R.id.miniplayer_header_close, R.id.miniplayer_header_expand, R.id.miniplayer_header_fullscreen, R.id.miniplayer_header_minimize,
                R.id.miniplayer_header_more, R.id.miniplayer_lock, R.id.miniplayer_header_favorite, R.id.collapse_fullscreen, R.id.close_fullscreen,
                R.id.previous_fullscreen, R.id.play_pause_fullscreen, R.id.next_fullscreen, R.id.exo_fullscreen_icon).map { window.findViewById<ImageView>(it) }.filter { it.isShown }) {
            host.assertShown(button); assertTrue(button.resources.getResourceEntryName(button.id), button.drawable != null)
        }
        // Back closes the screen while the video plays on in its window; the launcher opens the app again.
        run.activity.onBackPressed()
        assertTrue(run.activity.isFinishing)
        run.controller.pause().stop().destroy()
        val again = host.AppHost.launch() as com.cydaria.MainActivity
        assertTrue(again.floatingPlayerLayout === window && window.isAttachedToWindow && window.parent !is android.view.ViewGroup)
        host.assertShown(player.exoPlayerView!!)
        assertTrue(run.service.isPlaying())
        run.onService { run.service.pause() }
        PlayerService.currentSession = null // its window is not carried into the next test's app
    }

    @Test
    fun screenOffShowsThePowerSaverExplainerWhichEntersPictureInPicture() {
        playVideo()
        // The page keeps reporting positions with the screen off: the player may not go on so.
        shadowOf(run.activity.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsInteractive(false)
        assertFalse(page.onPlaying(10, 200))
        val explainer = Robolectric.buildActivity(DialogPowerSaverExplainerActivity::class.java,
            startedWith(DialogPowerSaverExplainerActivity::class.java.name)).setup().get()
        explainer.findViewById<View>(R.id.power_saver_ok).performClick()
        assertTrue(run.activity.isInPictureInPictureMode)
        assertTrue(explainer.isFinishing)
    }
}
