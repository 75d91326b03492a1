package com.cydaria.gui.mediabrowser

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.wifi.WifiManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.playback.PlayerBridge
import app.playlist.queue.QueuePlaylistHelper
import app.storage.LibraryRepository
import app.youtube.Track
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import com.cydaria.playback.PlayerServiceTest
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
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** The power-saver lock overlay: it shows over the screen, and its slider's zones play/pause (Wi-Fi-only checked), skip and exit. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class PowerSaverLockTest {
    @Test
    fun lockOverlaySliderZonesAct() {
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.playbackSpeed = 1f; Options.wifiOnly = true; Options.powerSaverExplanation = true
        val run = PanelRun(2, 30)
        // Without the overlay permission a start shows nothing; the next start, once it is granted, shows the overlay.
        ShadowSettings.setCanDrawOverlays(false)
        val controller = Robolectric.buildService(PlayerLockService::class.java,
            Intent("ACTION_START_AFTER_SYSTEM_LOCK_SCREEN")).create().startCommand(0, 1)
        val lock = controller.get()
        assertFalse(lock.lockView?.isAttachedToWindow == true)
        ShadowSettings.setCanDrawOverlays(true)
        controller.startCommand(0, 2)
        assertTrue(lock.lockView!!.isAttachedToWindow)
        // Until "Got it" is pressed, the overlay explains the power saver over its slider.
        val explanation = lock.lockView!!.findViewById<View>(R.id.powerSaverExplanation)
        assertEquals(View.VISIBLE, explanation.visibility)
        host.tapShown(lock.lockView!!.findViewById(R.id.buttonGotIt))
        assertEquals(View.GONE, explanation.visibility)
        assertEquals(false, Options.powerSaverExplanation)
        val thumb = lock.lockView!!.findViewById<View>(R.id.unlock_thumb)
        val width = lock.windowManager!!.defaultDisplay.width
        host.assertShown(thumb)
        // The hint shows while the thumb rests, the exit caption while it is held in the exit zone.
        fun assertCaption(id: Int, text: Int) = lock.lockView!!.findViewById<TextView>(id).let { host.assertShown(it); assertEquals(lock.getString(text), it.text.toString()) }
        assertCaption(R.id.unlockCaption, R.string.slide_to_unlock)
        fun slideTo(fraction: Double, held: () -> Unit = {}) {
            thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, (width * fraction).toFloat(), 5f, 0))
            held()
            thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (width * fraction).toFloat(), 5f, 0))
        }

        // Play/pause zone (20-40% of the width): pausing needs no Wi-Fi.
        slideTo(0.3)
        run.waitFor { !run.service.isPlaying() }
        // Starting again with Wi-Fi-only on and no Wi-Fi is refused with the prompt.
        @Suppress("DEPRECATION") (run.activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = false
        slideTo(0.3)
        run.idle(300)
        assertEquals(false, run.service.isPlaying())
        assertEquals(lock.getString(R.string.disable_wifi_only_prompt), ShadowToast.getTextOfLatestToast())
        Options.wifiOnly = false
        slideTo(0.3)
        run.waitFor { run.service.isPlaying() }
        // Next zone (40-60%) skips; exit zone (past 60%) closes the overlay.
        slideTo(0.5)
        run.waitFor { PlayerBridge.currentTrackId() == run.ids[1] }
        slideTo(0.8) { assertCaption(R.id.exitCaption, R.string.release_to_unlock) }
        assertTrue(shadowOf(lock).isStoppedBySelf)
        controller.destroy()
        assertEquals(null, lock.lockView)
        run.onService { run.service.pause() }
    }

    @Test
    fun lockOverlayPlacesThePlayingVideo() {
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.wifiOnly = false
        ShadowChoreographer.setPostFrameCallbackDelay(16)
        val run = PanelRun(1, 5)
        val videoId = java.lang.Long.toString(System.nanoTime(), 36).takeLast(9).padStart(9, 'v') + "_Y"
        val id = run.onService { LibraryRepository.storeResults(listOf(Track().apply { path = videoId; title = "Video"; artistName = "Channel" })).single().id }
        run.onService { QueuePlaylistHelper.playTracks(listOf(id), id) }
        run.waitFor { PlayerService.currentSession?.webPlayerView != null }
        ShadowSettings.setCanDrawOverlays(true)
        val controller = Robolectric.buildService(PlayerLockService::class.java,
            Intent("ACTION_START_AFTER_SYSTEM_LOCK_SCREEN")).create().startCommand(0, 1)
        // The overlay's layout places the video's area (it threw while that area's parent took other params).
        run.idle(200)
        val area = controller.get().lockView!!.findViewById<View>(R.id.lock_sceen_view_holder)
        val shown = Rect()
        assertTrue(area.getGlobalVisibleRect(shown) && shown.width() > 0 && shown.height() > 0)
        host.assertShown(controller.get().lockView!!.findViewById(R.id.bsv_develop_with_youtube))
        controller.destroy()
    }
}
