package com.cydaria.gui.mediabrowser

import android.widget.SeekBar
import android.widget.TextView
import app.playback.PlayerBridge
import app.playlist.queue.QueuePlaylistHelper
import app.storage.LibraryRepository
import app.youtube.Track
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import com.cydaria.playback.PlayerServiceTest
import com.cydaria.playback.PlayerServiceTest.Companion.onService
import com.cydaria.playback.PlayerServiceTest.Companion.waitFor
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import freemusic.player.R
import host.AppHost
import host.tapShown
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The now-playing panel of the started app, following and driving the service the app bound: a
 * queue of local WAV files stored as PlayerServiceTest stores them, played out in real time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class PlayerPanelTest {
    private lateinit var service: PlayerService

    @Test
    fun panelShowsAndControlsThePlayingQueue() {
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.playbackSpeed = 1f
        val activity = AppHost.launch() as MainActivity
        service = PlayerBridge.currentService!!
        val panel = activity.supportFragmentManager.findFragmentById(R.id.player_container) as PlayerFragment
        val name = "Panel" + System.nanoTime()
        val titles = (0..2).map { "$name $it" }
        val ids = onService(service) {
            LibraryRepository.ensureQueueExists()
            LibraryRepository.storeResults(titles.map { t ->
                Track().apply { path = PlayerServiceTest.wav("$t.wav", 10).path; title = t; artistName = "Panel Artist" }
            }).map { it.id }
        }
        onService(service) { QueuePlaylistHelper.playTracks(ids, ids[0]) }
        fun text(id: Int) = panel.requireView().findViewById<TextView>(id).text.toString()
        waitFor(15000) { service.isPlaying() && text(R.id.title_details) == titles[0] }
        assertEquals("Panel Artist", text(R.id.artist_details))
        // The collapsed bar shows the artist over the title.
        assertEquals("Panel Artist", text(R.id.title_bar))
        assertEquals(titles[0], text(R.id.artist_bar))
        // The seek bar counts the 10 s track in 250 ms steps.
        waitFor(15000) { panel.requireView().findViewById<SeekBar>(R.id.seek_bar).max == 40 && text(R.id.duration) == "0:10" }
        tapShown(panel.requireView().findViewById(R.id.play_pause_bar))
        waitFor(15000) { !service.isPlaying() }
        tapShown(panel.requireView().findViewById(R.id.play_pause_bar))
        waitFor(15000) { service.isPlaying() }
        // A tap on the bar opens the panel; the queue list (the queue button shows it) shows the queue, in its order.
        tapBar(activity, PanelState.EXPANDED)
        tapShown(panel.requireView().findViewById(R.id.queue_bar))
        val list = panel.currentQueueFragment!!.recyclerView!!
        waitFor(15000) { list.isLaidOut && (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() } == titles }
        tapShown(panel.requireView().findViewById(R.id.queue_bar)) // back to the cover

        tapShown(panel.requireView().findViewById(R.id.next_button))
        waitFor(15000) { PlayerBridge.currentTrackId() == ids[1] && service.isPlaying() && text(R.id.title_details) == titles[1] }
        assertEquals(titles[1], text(R.id.artist_bar))
        tapShown(panel.requireView().findViewById(R.id.previous_button))
        waitFor(15000) { PlayerBridge.currentTrackId() == ids[0] && service.isPlaying() && text(R.id.title_details) == titles[0] }
        onService(service) { service.pause() }
    }

}
