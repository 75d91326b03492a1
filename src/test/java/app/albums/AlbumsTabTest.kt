package app.albums

import androidx.recyclerview.widget.RecyclerView
import app.tracks.TabsHarness
import app.tracks.TracksTabAdapter
import com.cydaria.BaseApplication
import com.cydaria.playback.PlayerServiceTest
import freemusic.player.R
import host.tapShown
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Albums tab: the album menu plays and queues an album, a tap opens its tracks in the same list, a track tap plays them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class AlbumsTabTest {
    private val h = TabsHarness()

    @Test
    fun albumMenuPlaysAndQueuesAndTapOpensItsTracks() {
        h.start(h.track("a1", album = "Alpha"), h.track("a2", album = "Alpha"), h.track("b1", album = "Beta"))
        val albums = h.page<AlbumTabAdapter>(4) { a -> a.items.count { it.name?.endsWith(h.tag) == true } == 2 }
        val list = h.recycler(h.activity.albumTabFragment.requireView())!!
        val at = { name: String -> albums.items.indexOfFirst { it.name == "$name ${h.tag}" } }

        tapShown(h.row(list) { at("Beta") }.findViewById(R.id.alf_more))
        BaseApplication.toolbar.menu.performIdentifierAction(R.id.malf_play_all, 0)
        h.playing("b1")
        assertEquals(listOf("b1"), h.queue())
        tapShown(h.row(list) { at("Alpha") }.findViewById(R.id.alf_more))
        BaseApplication.toolbar.menu.performIdentifierAction(R.id.malf_add_to_queue, 0)
        h.waitFor("add to queue") { h.queue() == listOf("b1", "a1", "a2") }
        tapShown(h.row(list) { at("Beta") }.findViewById(R.id.alf_more))
        BaseApplication.toolbar.menu.performIdentifierAction(R.id.malf_play_next, 0)
        h.waitFor("play next") { h.queue() == listOf("b1", "b1", "a1", "a2") }

        h.row(list) { at("Alpha") }.performClick()
        h.waitFor("album tracks") { (list.adapter as? TracksTabAdapter)?.let { h.names(it.items.map { t -> t.title }) } == listOf("a1", "a2") }
        val tracks = list.adapter as TracksTabAdapter
        h.row(list) { tracks.items.indexOfFirst { it.title == "a2 ${h.tag}" } }.performClick()
        h.playing("a2")
        assertEquals(listOf("a1", "a2"), h.queue())
    }
}
