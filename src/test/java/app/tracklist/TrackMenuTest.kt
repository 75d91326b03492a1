package app.tracklist

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.playback.PlayerBridge
import com.cydaria.BaseApplication
import com.cydaria.components.LyricsActivity
import freemusic.player.R
import host.tapShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import standin.LyricsSearchStandIn
import standin.StandInServer

/**
 * A result row's menu: add to queue appends the track to the play queue, play next puts it after the
 * playing track, share sends its title and the store link, lyrics searches the lyrics of its title and artist.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [com.cydaria.playback.PlayerServiceTest.RealTimeAudioTrack::class])
class TrackMenuTest {
    /** Opens row [index]'s menu and picks [item]. */
    private fun pick(run: HomeRun, list: TrackListFragment, index: Int, item: Int) {
        BaseApplication.toolbar = null
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recycler.scrollToPosition(run.rowOf(list, index))
        run.waitFor("row $index") { recycler.findViewHolderForAdapterPosition(run.rowOf(list, index)) != null }
        tapShown(recycler.findViewHolderForAdapterPosition(run.rowOf(list, index))!!.itemView.findViewById(R.id.more))
        val menu = BaseApplication.toolbar!!
        assertTrue(menu.menu.findItem(item).isVisible)
        menu.menu.performIdentifierAction(item, 0)
    }

    @Test
    fun menuAddsToQueuePlaysNextAndShares() {
        val run = HomeRun()
        run.start()
        val (first, a) = run.openFeed(7, "A" + run.tag, 2)
        run.tap(first.requireView().findViewById(R.id.recyclerView), run.rowOf(first, 0))
        run.waitFor("first list playing") { PlayerBridge.currentService?.currentTrack?.title == a[0] }

        val (second, b) = run.openFeed(8, "B" + run.tag, 2)
        pick(run, second, 1, R.id.add_to_queue)
        run.waitFor("added to queue") { run.queueTitles() == listOf(a[0], a[1], b[1]) }
        pick(run, second, 0, R.id.play_next)
        run.waitFor("queued next") { run.queueTitles() == listOf(a[0], b[0], a[1], b[1]) }
        run.waitFor("service queue") { PlayerBridge.currentService!!.playlist.map { it.title } == run.queueTitles() }
        assertEquals(a[0], PlayerBridge.currentService!!.currentTrack!!.title)

        pick(run, second, 1, R.id.share)
        run.waitFor("share") { shadowOf(run.activity.application).peekNextStartedActivity() != null }
        val chooser = shadowOf(run.activity.application).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(b[1]))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("play.google.com/store/apps/details?id=freemusic.player"))
    }

    @Test
    fun menuLyricsSearchesTheRowsTitleAndArtist() {
        val run = HomeRun()
        run.start()
        val (list, titles) = run.openFeed(7, "L" + run.tag, 1)
        val page = StandInServer.start() + "lyrics/" + run.tag + ".html"
        LyricsSearchStandIn.song(titles[0], "L${run.tag} host", page)
        pick(run, list, 0, R.id.tm_lyrics)
        var intent: Intent? = null
        run.waitFor("lyrics page") { intent = shadowOf(run.activity).nextStartedActivity; intent != null }
        assertEquals(LyricsActivity::class.java.name, intent!!.component!!.className)
        assertEquals(page, intent!!.getStringExtra("azLyricsUrl"))
    }
}
