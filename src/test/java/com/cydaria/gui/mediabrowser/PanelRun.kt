package com.cydaria.gui.mediabrowser

import android.graphics.Bitmap
import android.graphics.Canvas
import app.playback.PlayerBridge
import app.playlist.queue.QueuePlaylistHelper
import app.progress.ProgressUpdater
import app.storage.LibraryRepository
import app.youtube.Track
import com.cydaria.MainActivity
import com.cydaria.playback.PlayerService
import com.cydaria.playback.PlayerServiceTest
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import freemusic.player.R
import host.AppHost
import host.tapShown

/** The started app with a queue of real-time WAV tracks playing (the set-up of PlayerPanelTest), or with the tracks only stored. */
class PanelRun(trackCount: Int, seconds: Int = 10, play: Boolean = true) {
    init {
        // An earlier test's position ticker may wait for ever on the main looper that Robolectric cleared after it: it still
        // counts as running, so the new panel would start none. It is stopped here, for the panel's onResume to start one.
        ProgressUpdater.job?.cancel()
    }

    val controller = AppHost.launchController()
    val activity = controller.get() as MainActivity
    val service: PlayerService = PlayerBridge.currentService!!
    val panel = activity.supportFragmentManager.findFragmentById(R.id.player_container) as PlayerFragment
    val titles = (0 until trackCount).map { "Panel" + System.nanoTime() + " $it" }
    val ids: List<Long>

    init {
        ids = onService {
            LibraryRepository.ensureQueueExists()
            LibraryRepository.storeResults(titles.map { t ->
                Track().apply { path = PlayerServiceTest.wav("$t.wav", seconds).path; title = t; artistName = "Panel Artist" }
            }).map { it.id }
        }
        if (play) {
            onService { QueuePlaylistHelper.playTracks(ids, ids[0]) }
            waitFor { service.isPlaying() && PlayerBridge.currentTrackId() == ids[0] }
        }
    }

    fun <T : android.view.View> view(id: Int): T = panel.requireView().findViewById(id)

    fun <T> onService(block: suspend () -> T): T = PlayerServiceTest.onService(service, block)

    fun idle(ms: Long) = PlayerServiceTest.idle(ms)

    fun waitFor(condition: () -> Boolean) = PlayerServiceTest.waitFor(15000, condition)
}

/** Taps the panel's bar (its drag view) as a user does; frames are drawn (Robolectric draws none) until the slide reaches [state]. */
fun tapBar(activity: MainActivity, state: PanelState) {
    val decor = activity.window.decorView
    val frame = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
    tapShown(activity.findViewById(R.id.player_container))
    PlayerServiceTest.waitFor(15000) { decor.draw(frame); activity.slidingPanel!!.panelState == state }
}
