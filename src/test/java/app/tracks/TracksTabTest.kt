package app.tracks

import android.view.View
import app.media.query.TrackDaoImpl
import app.storage.LibraryRepository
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

/** The Tracks tab: a tap plays the list from that row, the row menu queues, the icon selects, the chips switch lists. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class TracksTabTest {
    private val h = TabsHarness()

    @Test
    fun tapPlaysRowMenuQueuesIconSelectsAndChipsSwitch() {
        h.start(h.track("a1"), h.track("a2"), h.track("b1"), queued = false) // the tap comes before the cover pager fills
        // An online track (a YouTube video id) stored by an earlier search.
        val video = Track().apply { path = h.tag.takeLast(11).padStart(11, 'v'); title = "v1 ${h.tag}"; titleLower = title }
        runBlocking(Dispatchers.IO) { (LibraryRepository.database.trackDao() as TrackDaoImpl).upsertAll(listOf(video)) }
        try {
            val adapter = h.page<TracksTabAdapter>(6) { a -> h.names(a.items.map { it.title }).size == 3 }
            val list = h.recycler(h.activity.tracksFragment.requireView())!!
            val at = { name: String -> adapter.items.indexOfFirst { it.title == "$name ${h.tag}" } }

            h.row(list) { at("a2") }.performClick()
            // The cover pager, first filled with the queue the tap makes, leaves the tapped row (not row 0) playing.
            h.waitFor("cover pager") { h.activity.playerFragment?.swipeTrackPager?.let { it.adapter?.itemCount == 3 && !it.isLayoutRequested } == true }
            h.idle(300)
            h.playing("a2")
            // A swipe of the cover pager still moves to the next track.
            val pager = h.activity.playerFragment!!.swipeTrackPager!!
            pager.beginFakeDrag(); pager.fakeDragBy(-0.6f * pager.width); pager.endFakeDrag()
            h.playing("b1")
            assertEquals(listOf("a1", "a2", "b1"), h.queue())

            // Row menu: "play next" puts b1 after the playing a2, "add to queue" appends a1.
            tapShown(h.row(list) { at("b1") }.findViewById(R.id.more))
            BaseApplication.toolbar.menu.performIdentifierAction(R.id.tf_play_next, 0)
            h.waitFor("play next") { h.queue() == listOf("a1", "a2", "b1", "b1") }
            tapShown(h.row(list) { at("a1") }.findViewById(R.id.more))
            BaseApplication.toolbar.menu.performIdentifierAction(R.id.tf_add_to_queue, 0)
            h.waitFor("add to queue") { h.queue() == listOf("a1", "a2", "b1", "b1", "a1") }

            // The art icon selects the row and the toolbar shows the selection's items ("play next" 5); the
            // checked icon unselects it and the toolbar's default items come back.
            val b1 = adapter.items[at("b1")].id
            val toolbar = h.activity.toolbar.menu
            tapShown(h.row(list) { at("b1") }.findViewById(R.id.tf_icon))
            h.waitFor("selected") { adapter.selectedIds == setOf(b1) && h.row(list) { at("b1") }.findViewById<View>(R.id.tf_checked_icon).visibility == View.VISIBLE }
            h.waitFor("selection items") { toolbar.findItem(5) != null }
            tapShown(h.row(list) { at("b1") }.findViewById(R.id.tf_checked_icon))
            h.waitFor("unselected") { adapter.selectedIds.isEmpty() && toolbar.findItem(5) == null && toolbar.findItem(96) != null }

            // The online chip lists the online tracks, the offline chip the files again.
            tapShown(h.activity.tracksFragment.requireView().findViewById(R.id.online))
            h.waitFor("online") { h.names(adapter.items.map { it.title }) == listOf("v1") }
            tapShown(h.activity.tracksFragment.requireView().findViewById(R.id.offline))
            h.waitFor("offline") { h.names(adapter.items.map { it.title }) == listOf("a1", "a2", "b1") }
        } finally {
            h.forget(video.path)
        }
    }
}
