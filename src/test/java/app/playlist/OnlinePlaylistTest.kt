package app.playlist

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.storage.LibraryRepository
import app.tracklist.HomeFragment
import app.tracklist.HomeRun
import com.cydaria.MainActivity
import freemusic.player.R
import host.AppHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import standin.ChartsStandIn
import standin.MediaFileStandIn
import app.playback.PlayerBridge
import java.time.Duration

/**
 * The started app's home tab fetches the online "new music" playlist of its language from the charts server
 * (a stand-in serving the playlist file the test gives), stores it with its tracks and lists them in its
 * download-tracks rows under their titles; their "more" button opens it as a result list; a card's tap plays its track.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [com.cydaria.playback.PlayerServiceTest.RealTimeAudioTrack::class])
class OnlinePlaylistTest {
    @Test
    fun homeTabLoadsStoresAndListsTheOnlinePlaylistAndItsMoreButtonOpensIt() {
        val name = "Charts " + System.nanoTime()
        ChartsStandIn.playlist(name, listOf(
            ChartsStandIn.track("https://media.podhost.example/a.mp3", 70, "First $name", "Ann", "", "https://podhost.example/a", "2026-01-02", 125),
            ChartsStandIn.track("https://hearthis.at/b/", 90, "Second $name", "Bob", "", "https://hearthis.at/b", "2026-01-03", 61)))
        val activity = AppHost.launch() as MainActivity

        val rows = activity.findViewById<RecyclerView>(R.id.downloadTracksRecyclerView)
        val end = System.currentTimeMillis() + 10000
        while ((rows.adapter as HomeFragment.TrackAdapter).items.none { it.title == "Second $name" }) {
            assertTrue("timed out; fetched ${ChartsStandIn.requests()} times", System.currentTimeMillis() < end)
            Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        val items = (rows.adapter as HomeFragment.TrackAdapter).items.filter { it.title.endsWith(name) }
        assertEquals(listOf("POD_https://media.podhost.example/a.mp3", "POD_https://hearthis.at/b/"), items.map { it.path })
        assertEquals(listOf("First $name", "Second $name"), items.map { it.title })
        assertEquals(listOf("Ann", "Bob"), items.map { it.artistName })
        assertEquals(listOf("02:05", "01:01"), items.map { it.source })
        // Sites 70 and 90 as given; a hearthis address keeps 90.
        assertEquals(listOf(70, 90), items.map { it.type.toInt() })

        // The playlist is stored under its name, holding the two stored tracks by the ids the rows carry.
        runBlocking(Dispatchers.IO) {
            val id = LibraryRepository.database.query("select id from playlist where name = ?", arrayOf<Any>(name))
                .use { assertTrue(it.moveToFirst()); it.getLong(0) }
            val linked = LibraryRepository.database.query(
                "select track.id, track.path from playlist_track join track on track.id = playlist_track.media_id" +
                        " where playlist_id = ? order by playlist_track.position", arrayOf<Any>(id))
                .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) to c.getString(1) else null }.toList() }
            assertEquals(items.map { it.id to it.path }, linked)
        }

        // The rows' "more" button lists the whole playlist, asked of the charts server, in the home tab.
        val more = activity.findViewById<View>(R.id.download_tracks_more)
        assertTrue(more.isShown && more.width > 0 && more.height > 0)
        val asked = ChartsStandIn.requests()
        more.performClick()
        val list = HomeRun().also { it.activity = activity }.resultList { l -> l.trackListAdapter?.tracks?.any { it?.title == "Second $name" } == true }
        assertEquals(listOf("First $name", "Second $name"), list.trackListAdapter!!.tracks!!.mapNotNull { it?.title }.filter { it.endsWith(name) })
        assertTrue(ChartsStandIn.requests() > asked)
    }

    @Test
    fun aChartCardsTapPlaysItsTrack() {
        val wav = com.cydaria.playback.PlayerServiceTest.wav("chart${System.nanoTime()}.wav", 3).readBytes()
        val url = MediaFileStandIn.file("media.podhost.example", "/chart/${System.nanoTime()}.mp3", wav, false)
        val title = "Played " + System.nanoTime()
        // The second line has only the four fields a track needs.
        val short = "Short " + System.nanoTime()
        ChartsStandIn.playlist("Charts", listOf(ChartsStandIn.track(url, 70, title, "Ann", "", "", "", 3),
            arrayOf("https://media.podhost.example/short.mp3", "70", short, "Bob")))
        PlayerBridge.currentService = null
        val activity = AppHost.launch() as MainActivity

        val rows = activity.findViewById<RecyclerView>(R.id.downloadTracksRecyclerView)
        val adapter = rows.adapter as HomeFragment.TrackAdapter
        waitFor("the card") { adapter.items.any { it.title == title } && rows.childCount > 0 }
        assertTrue(adapter.items.any { it.title == short })
        val position = adapter.items.indexOfFirst { it.title == title }
        rows.scrollToPosition(position)
        waitFor("the card shown") { rows.findViewHolderForAdapterPosition(position) != null }
        val holder = rows.findViewHolderForAdapterPosition(position) as HomeFragment.TrackViewHolder
        assertEquals(title, holder.nameText.text.toString())
        holder.itemView.performClick()
        waitFor("playing") { PlayerBridge.currentService?.currentTrack?.title == title && PlayerBridge.currentService!!.isPlaying() }
        waitFor("position moves on") { PlayerBridge.currentPosition() > 500 }
        assertTrue(ShadowToast.shownToastCount() == 0 || !ShadowToast.getTextOfLatestToast().startsWith("Can't play"))
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }
}
