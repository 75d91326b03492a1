package app.artist.tasks

import app.media.query.TrackDaoImpl
import app.storage.LibraryRepository
import app.tracks.TabsHarness
import app.tracks.TracksTabAdapter
import com.cydaria.BaseApplication
import com.cydaria.database.room.entities.Track
import com.cydaria.playback.PlayerServiceTest
import freemusic.player.R
import host.tapShown
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Artists tab: the artist menu plays and queues, a tap lists the artist's tracks, a track tap plays them, the chips switch sets. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class ArtistsTabTest {
    private val h = TabsHarness()

    @Test
    fun artistMenuPlaysAndQueuesTapListsTracksAndChipsSwitch() {
        h.start(h.track("a1", artist = "Ann"), h.track("a2", artist = "Bob"), h.track("b1", artist = "Ann"))
        val video = Track().apply { path = h.tag.takeLast(11).padStart(11, 'v'); title = "v1 ${h.tag}"; artist = "Vid ${h.tag}"; artistLower = artist.lowercase() }
        runBlocking(Dispatchers.IO) { (LibraryRepository.database.trackDao() as TrackDaoImpl).upsertAll(listOf(video)) }
        try {
            val artists = h.page<ArtistsTabAdapter>(3) { a -> a.items.count { it.title?.endsWith(h.tag) == true } == 2 }
            val list = h.recycler(h.activity.artistsTabFragment.requireView())!!
            val at = { name: String -> artists.items.indexOfFirst { it.title == "$name ${h.tag}" } }

            tapShown(h.row(list) { at("Bob") }.findViewById(R.id.af_more))
            BaseApplication.toolbar.menu.performIdentifierAction(R.id.mna_play_all, 0)
            h.playing("a2")
            assertEquals(listOf("a2"), h.queue())
            tapShown(h.row(list) { at("Ann") }.findViewById(R.id.af_more))
            BaseApplication.toolbar.menu.performIdentifierAction(R.id.mna_add_to_queue, 0)
            h.waitFor("add to queue") { h.queue() == listOf("a2", "a1", "b1") }
            tapShown(h.row(list) { at("Bob") }.findViewById(R.id.af_more))
            BaseApplication.toolbar.menu.performIdentifierAction(R.id.mna_play_next, 0)
            h.waitFor("play next") { h.queue() == listOf("a2", "a2", "a1", "b1") }

            // The online chip lists the artists of online tracks.
            tapShown(h.activity.artistsTabFragment.requireView().findViewById(R.id.ar_online))
            h.waitFor("online artists") { h.names(artists.items.map { it.title }) == listOf("Vid") }
            tapShown(h.activity.artistsTabFragment.requireView().findViewById(R.id.ar_offline))
            h.waitFor("offline artists") { h.names(artists.items.map { it.title }) == listOf("Ann", "Bob") }

            h.row(list) { at("Ann") }.performClick()
            h.waitFor("artist tracks") { (list.adapter as? TracksTabAdapter)?.let { h.names(it.items.map { t -> t.title }) } == listOf("a1", "b1") }
            val tracks = list.adapter as TracksTabAdapter
            h.row(list) { tracks.items.indexOfFirst { it.title == "b1 ${h.tag}" } }.performClick()
            h.playing("b1")
            assertEquals(listOf("a1", "b1"), h.queue())
        } finally {
            h.forget(video.path)
        }
    }

    @Test
    fun checkedArtistBringsTheSelectionItemsAndAddToQueueTakesThemAway() {
        h.start(h.track("a1", artist = "Ann"), h.track("a2", artist = "Bob"))
        val artists = h.page<ArtistsTabAdapter>(3) { a -> a.items.count { it.title?.endsWith(h.tag) == true } == 2 }
        val list = h.recycler(h.activity.artistsTabFragment.requireView())!!
        val toolbar = h.activity.toolbar.menu
        tapShown(h.row(list) { artists.items.indexOfFirst { it.title == "Bob ${h.tag}" } }.findViewById(R.id.af_icon_unchecked))
        h.waitFor("selection items") { toolbar.findItem(10) != null && toolbar.findItem(96) == null }
        toolbar.performIdentifierAction(10, 0)
        h.waitFor("queued, default items") { h.queue() == listOf("a1", "a2", "a2") && toolbar.findItem(10) == null && toolbar.findItem(96) != null }
    }
}
