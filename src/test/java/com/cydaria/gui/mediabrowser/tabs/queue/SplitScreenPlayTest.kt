package com.cydaria.gui.mediabrowser.tabs.queue

import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.PopupMenu
import app.norlalio.WebPlayerBridge
import app.playback.PlayerBridge
import app.queue.QueueMenuListener
import app.playlist.queue.QueuePlaylistHelper
import app.storage.LibraryRepository
import app.youtube.Track
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PanelRun
import com.cydaria.gui.mediabrowser.tapBar
import com.cydaria.playback.PlayerService
import com.cydaria.playback.PlayerServiceTest
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import freemusic.player.R
import host.tapShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowWebView

/**
 * "Play on split screen" of a video row turns the split screen on in the floating player's page and loads that
 * row's video there; the panel's split-screen button turns it off again. (Robolectric's WebView runs no page:
 * the calls the page gets are recorded.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class, SplitScreenPlayTest.RecordingWebView::class])
class SplitScreenPlayTest {
    @Test
    fun splitScreenPlayLoadsTheRowsVideoInTheSplitPage() {
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.splitScreen = false; Options.wifiOnly = false
        // The video overlay's icons animate without end: vsync is made asynchronous so idling does not chase frames forever.
        ShadowChoreographer.setPostFrameCallbackDelay(16)
        val run = PanelRun(1, 5)
        val videos = (0..1).map { java.lang.Long.toString(System.nanoTime(), 36).takeLast(9).padStart(9, 'v') + "_$it" }
        val ids = run.onService { LibraryRepository.storeResults(videos.map { v -> Track().apply { path = v; title = "Video $v"; artistName = "Channel" } }).map { it.id } }
        run.onService { QueuePlaylistHelper.playTracks(ids, ids[0]) }
        run.waitFor { PlayerService.currentSession?.webPlayerView != null && PlayerBridge.currentTrackId() == ids[0] }
        // The page reports the first video's player ready (Robolectric's WebView runs no page).
        (shadowOf(PlayerService.currentSession!!.webPlayerView!!).getJavascriptInterface("WebPlayerInterface") as WebPlayerBridge).onPlayerReady(640, 360)
        val queue = run.panel.currentQueueFragment!!
        run.waitFor { queue.adapter?.items?.size == 2 }

        // The second row's menu entry, as the row's menu button builds it (in this layout the video page leaves the
        // queue list no room for rows under Robolectric, so the entry is picked on the row menu's own listener).
        RecordingWebView.urls.clear()
        val menu = PopupMenu(run.activity, run.panel.requireView())
        menu.menuInflater.inflate(R.menu.menu_current_queue, menu.menu)
        QueueMenuListener(queue, queue.adapter!!, 1).onMenuItemClick(menu.menu.findItem(R.id.cq_play_on_split_screen))
        val end = System.currentTimeMillis() + 30000
        while (RecordingWebView.urls.none { it.contains(videos[1]) }) {
            assertTrue("urls=${RecordingWebView.urls} loading=${app.norlalio.WebPlayerView.loading} split=${Options.splitScreen}", System.currentTimeMillis() < end)
            run.idle(20)
        }
        assertTrue(Options.splitScreen)
        val turnOn = RecordingWebView.urls.indexOf("javascript:turnOnSplitScreen();")
        assertTrue(RecordingWebView.urls.toString(), turnOn >= 0 && turnOn < RecordingWebView.urls.indexOfFirst { it.contains(videos[1]) })

        tapBar(run.activity, PanelState.EXPANDED)
        tapShown(run.view(R.id.icon_split_screen))
        run.waitFor { RecordingWebView.urls.contains("javascript:turnOffSplitScreen();") }
        assertEquals(false, Options.splitScreen)
    }

    /** Records every URL and script a WebView is asked to load. */
    @Implements(WebView::class)
    class RecordingWebView : ShadowWebView() {
        @Implementation
        override fun loadUrl(url: String) {
            super.loadUrl(url)
            urls.add(url)
        }

        companion object {
            val urls: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
        }
    }
}
