package app.tracklist

import androidx.recyclerview.widget.RecyclerView
import app.playback.PlayerBridge
import freemusic.player.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.PodcastFeedStandIn

/**
 * A podcast card of the home tab opens its feed as a result list (source type 11): the episodes the feed
 * host answers are listed and kept as a search playlist; a tapped episode plays with the list as the queue,
 * in the order the rows were dragged into.
 * A feed that fails, or that has no episodes, leaves an empty list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [com.cydaria.playback.PlayerServiceTest.RealTimeAudioTrack::class])
class ResultListTest {
    private fun openFeedCard(run: HomeRun, card: Int, serve: (String) -> Unit): TrackListFragment {
        val row = run.row(R.id.downloadsArtistsRecyclerView)
        val url = (row.adapter as HomeFragment.HomeListAdapterInner).items[card].url
        serve(url)
        run.tap(row, card)
        return run.resultList { it.viewModel_B!!.tracks != null && it.requireArguments().getString("keyword") == url }
    }

    @Test
    fun feedCardListsItsEpisodesAndATappedEpisodePlaysWithTheListAsQueue() {
        val run = HomeRun()
        run.start()
        var titles = listOf<String>()
        val list = openFeedCard(run, 3) { titles = run.feed(it, "Ep" + run.tag, 3) }
        assertEquals(titles, list.viewModel_B!!.tracks!!.map { it!!.title })
        assertEquals(11, list.requireArguments().getInt("searchType"))

        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        run.tap(recycler, run.rowOf(list, 1))
        run.waitFor("second episode playing") {
            PlayerBridge.currentService?.currentTrack?.title == titles[1] && PlayerBridge.currentService!!.isPlaying()
        }
        assertEquals(titles, run.queueTitles())
        assertEquals(1, PlayerBridge.currentService!!.currentIndex)

        // The first row dragged to the end (the drag manager's move) reorders the stored list; played
        // again, the queue follows the new order.
        list.viewModel_B!!.onMoveItem(run.rowOf(list, 0), run.rowOf(list, 2))
        run.idle(500)
        run.tap(recycler, run.rowOf(list, 0))
        run.waitFor("queue in the dragged order") { run.queueTitles() == listOf(titles[1], titles[2], titles[0]) }
        run.waitFor("first row playing") { PlayerBridge.currentService?.currentTrack?.title == titles[1] }
    }

    @Test
    fun feedThatFailsOrHasNoEpisodesLeavesAnEmptyList() {
        val run = HomeRun()
        run.start()
        var failing = ""
        val failed = openFeedCard(run, 5) { failing = it; java.net.URI(it).let { u -> PodcastFeedStandIn.failing(u.host, u.path) } }
        assertEquals(0, failed.viewModel_B!!.trackCount)
        assertTrue(failed.viewModel_B!!.isEndOfResults)
        assertTrue(PodcastFeedStandIn.requests.getOrDefault(java.net.URI(failing).let { it.host + it.path }, 0) > 0)

        run.activity.homeTab.ensureFragment()
        run.waitFor("home page back") { run.homeChild() is HomeFragment && run.homeChild()!!.view != null }
        val empty = openFeedCard(run, 6) { run.feed(it, "None" + run.tag, 0) }
        assertEquals(0, empty.viewModel_B!!.trackCount)
        assertTrue(empty.viewModel_B!!.isEndOfResults)
    }
}
