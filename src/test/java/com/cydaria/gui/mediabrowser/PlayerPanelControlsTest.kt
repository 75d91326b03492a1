package com.cydaria.gui.mediabrowser

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import app.playback.PlayerBridge
import app.playlist.queue.QueuePlaylistHelper
import app.storage.LibraryRepository
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerServiceTest
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import freemusic.player.R
import host.tapShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The panel opens and closes on a tap, its shuffle, repeat, next and favourite buttons act, and its play/pause button follows the player. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class PlayerPanelControlsTest {
    @Test
    fun panelExpandsAndItsModeButtonsAct() {
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.playbackSpeed = 1f
        val run = PanelRun(2)
        val activity = run.activity
        val more = run.view<View>(R.id.more_bar)
        assertEquals(View.INVISIBLE, more.visibility)
        tapBar(activity, PanelState.EXPANDED)
        assertEquals(View.VISIBLE, more.visibility)
        assertEquals(View.INVISIBLE, run.view<View>(R.id.play_pause_bar).visibility)
        // The cover pager, the seek bar and the buttons show on the screen.
        for (id in listOf(R.id.swipe_track, R.id.seek_bar, R.id.shuffle, R.id.next_button, R.id.repeat, R.id.favorite))
            assertTrue(Rect().let { run.view<View>(id).getGlobalVisibleRect(it) && it.width() > 0 && it.height() > 0 })

        val favorite = run.view<ImageView>(R.id.favorite)
        tapShown(favorite)
        run.waitFor { run.onService { LibraryRepository.isFavorite(run.ids[0]) } &&
            shadowOf(favorite.drawable).createdFromResId == R.drawable.ic_favorite_white_24dp }
        tapShown(favorite)
        run.waitFor { !run.onService { LibraryRepository.isFavorite(run.ids[0]) } &&
            shadowOf(favorite.drawable).createdFromResId == R.drawable.ic_favorite_border_white_24dp }

        run.view<View>(R.id.shuffle).performClick()
        assertEquals(true, Options.shuffle)
        assertEquals(activity.getString(R.string.shuffle_on), ShadowToast.getTextOfLatestToast())
        assertNotNull(run.view<View>(R.id.shuffle).background)
        // Repeat cycles off -> current track -> all -> off.
        val repeat = run.view<ImageView>(R.id.repeat)
        repeat.performClick()
        assertEquals(2, Options.repeat)
        assertEquals(R.drawable.ic_repeat_one_white_24dp, shadowOf(repeat.drawable).createdFromResId)
        // Next skips also under repeat-one.
        run.view<View>(R.id.next_button).performClick()
        run.waitFor { PlayerBridge.currentTrackId() == run.ids[1] && run.service.isPlaying() }
        repeat.performClick()
        assertEquals(1, Options.repeat)
        assertEquals(activity.getString(R.string.repeat_all), ShadowToast.getTextOfLatestToast())
        repeat.performClick()
        assertEquals(0, Options.repeat)
        assertNull(repeat.background)

        tapBar(activity, PanelState.COLLAPSED)
        assertEquals(View.INVISIBLE, more.visibility)
        assertEquals(View.VISIBLE, run.view<View>(R.id.play_pause_bar).visibility)
        Options.shuffle = false
        run.onService { run.service.pause() }
    }

    @Test
    fun barButtonShowsPauseOnceTheEngineIsReady() {
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.playbackSpeed = 1f
        // A queue that is not playing: the bar shows play; its tap loads and starts the track, and the icon
        // turns to pause when the engine is ready (play() told the panel while it was still loading).
        val run = PanelRun(1, play = false)
        run.onService { QueuePlaylistHelper.insertTrackIds(run.ids, 0, LibraryRepository.database.playlistDao().getCurrentQueue()!!); run.service.refreshQueue() }
        val button = run.view<ImageView>(R.id.play_pause_bar)
        fun icon() = button.drawable?.let { shadowOf(it).createdFromResId }
        run.waitFor { icon() == R.drawable.ic_play_arrow_white_36dp }
        tapShown(button)
        run.waitFor { run.service.isPlaying() && icon() == R.drawable.ic_pause_white_36dp }
        run.onService { run.service.pause() }
    }
}
