package com.cydaria.gui.mediabrowser

import android.os.Looper
import app.playback.PlayerBridge
import app.playlist.queue.QueuePlaylistHelper
import app.storage.LibraryRepository
import app.youtube.Track
import com.cydaria.MainActivity
import com.cydaria.playback.PlayerService
import com.cydaria.playback.PlayerServiceTest
import freemusic.player.R
import host.AppHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The started app with a queue of real-time WAV tracks playing (the set-up of PlayerPanelTest). */
class PanelRun(trackCount: Int, seconds: Int = 10) {
    val activity = AppHost.launch() as MainActivity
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
        onService { QueuePlaylistHelper.playTracks(ids, ids[0]) }
        waitFor { service.isPlaying() && PlayerBridge.currentTrackId() == ids[0] }
    }

    fun <T : android.view.View> view(id: Int): T = panel.requireView().findViewById(id)

    fun <T> onService(block: suspend () -> T): T {
        var result: Result<T>? = null
        CoroutineScope(service.dispatcher).launch { result = runCatching { block() } }
        while (result == null) idle(10)
        return result!!.getOrThrow()
    }

    fun idle(ms: Long) {
        for (i in 0 until ms / 10) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            assertTrue("timed out: track=${PlayerBridge.currentTrackId()} playing=${service.isPlaying()}",
                System.currentTimeMillis() < end)
            idle(20)
        }
    }
}
