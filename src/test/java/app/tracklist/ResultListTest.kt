package app.tracklist

import androidx.recyclerview.widget.RecyclerView
import app.playback.PlayerBridge
import app.storage.LibraryRepository
import com.cydaria.MainActivity
import freemusic.player.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.PodcastFeedStandIn

/**
 * A podcast card of the home tab opens its feed as a result list (source type 11): the episodes the feed
 * host answers are listed and kept as a search playlist; a tapped episode plays with the list as the queue,
 * in the order the rows were dragged into.
 * A feed that fails, or that has no episodes, leaves an empty list; episodes without audio are left out.
 * The header chips re-run the list's query on another source; a card opened again within the refresh
 * interval reuses its stored list (an older one loads again), and the refresh item loads the source anew.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [com.cydaria.playback.PlayerServiceTest.RealTimeAudioTrack::class])
class ResultListTest {
    private fun openFeedCard(run: HomeRun, card: Int, serve: (String) -> Unit): TrackListFragment {
        val row = run.row(R.id.downloadsArtistsRecyclerView)
        val url = (row.adapter as HomeFragment.HomeListAdapterInner).items[card].url
        serve(url)
        run.tap(row, card)
        return run.resultList { it.trackListAdapter!!.tracks != null && it.requireArguments().getString("keyword") == url }
    }

    @Test
    fun feedCardListsItsEpisodesAndATappedEpisodePlaysWithTheListAsQueue() {
        val run = HomeRun()
        run.start()
        var titles = listOf<String>()
        val list = openFeedCard(run, 3) { titles = run.feed(it, "Ep" + run.tag, 3) }
        assertEquals(titles, list.trackListAdapter!!.tracks!!.map { it!!.title })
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
        list.trackListAdapter!!.onMoveItem(run.rowOf(list, 0), run.rowOf(list, 2))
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
        assertEquals(0, failed.trackListAdapter!!.trackCount)
        assertTrue(failed.trackListAdapter!!.isEndOfResults)
        assertTrue(PodcastFeedStandIn.requests.getOrDefault(java.net.URI(failing).let { it.host + it.path }, 0) > 0)

        run.activity.homeTab.ensureFragment()
        run.waitFor("home page back") { run.homeChild() is HomeFragment && run.homeChild()!!.view != null }
        val empty = openFeedCard(run, 6) { run.feed(it, "None" + run.tag, 0) }
        assertEquals(0, empty.trackListAdapter!!.trackCount)
        assertTrue(empty.trackListAdapter!!.isEndOfResults)

        // Episodes without audio, first and last, are left out; the one between keeps its own.
        run.activity.homeTab.ensureFragment()
        run.waitFor("home page again") { run.homeChild() is HomeFragment && run.homeChild()!!.view != null }
        var titles = listOf<String>()
        val partial = openFeedCard(run, 7) { titles = run.feed(it, "Part" + run.tag, 3, setOf(0, 2)) }
        run.waitFor("episodes listed") { partial.trackListAdapter!!.trackCount > 0 }
        assertEquals(listOf(titles[1]), partial.trackListAdapter!!.tracks!!.map { it!!.title })
    }

    /** Taps [chip] in the chip row of [list] and returns the result list that opens for [keyword]. */
    private fun tapChip(run: HomeRun, list: TrackListFragment, chip: Int, keyword: String): TrackListFragment {
        val row = list.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        // The chips that do not fit scroll into view, as a swipe along the row brings them.
        row.findViewById<android.view.View>(chip).let { it.requestRectangleOnScreen(android.graphics.Rect(0, 0, it.width, it.height), true); host.tapShown(it) }
        return run.resultList { it.trackListAdapter!!.tracks != null && it.requireArguments().getString("keyword") == keyword }
    }

    /** The chip of [list]'s chip row drawn as focused (the list's source). */
    private fun focusedChip(list: TrackListFragment): Int {
        val row = list.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        return listOf(R.id.sc_chip_youtube, R.id.sc_chip_playlists, R.id.sc_chip_albums, R.id.chip_radio, R.id.sc_chip_live, R.id.sc_chip_download)
            .single { row.findViewById<android.view.View>(it).background?.let { d -> shadowOf(d).createdFromResId } == R.drawable.shape_chip_drawable_focused }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the chips' words measured as drawn
    fun headerChipsRerunTheQueryOnAnotherSource() {
        val run = HomeRun()
        val activity = run.start()
        val query = "${run.tag} adele"
        run.searchBox().setQuery(query, true)
        val first = run.resultList { it.trackListAdapter!!.tracks != null && it.requireArguments().getString("keyword") == query }
        assertEquals(R.id.sc_chip_youtube, focusedChip(first))

        val playlists = tapChip(run, first, R.id.sc_chip_playlists, query + "f9fd3f")
        assertEquals(R.id.sc_chip_playlists, focusedChip(playlists))
        val albums = tapChip(run, playlists, R.id.sc_chip_albums, "$query albums")
        assertEquals(R.id.sc_chip_albums, focusedChip(albums))
        val radio = tapChip(run, albums, R.id.chip_radio, query + "f93fad")
        val live = tapChip(run, radio, R.id.sc_chip_live, query + "f93ffd")
        assertEquals(R.id.sc_chip_live, focusedChip(live))
        val again = tapChip(run, live, R.id.sc_chip_youtube, query)
        assertEquals(query, again.requireArguments().getString("keyword"))
        // The "search on" row under the chips: its Radio line opens the query's radio list.
        val searchOn = again.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        host.tapShown(searchOn.findViewById(R.id.pi_click_layout_radio))
        run.resultList { it !== again && it.requireArguments().getString("keyword") == query + "f93fad" }
    }

    @Test
    fun reopenedCardUsesItsStoredListUntilItIsOldAndRefreshLoadsTheFeedAgain() {
        val run = HomeRun()
        run.start()
        var url = ""
        var titles = listOf<String>()
        val first = openFeedCard(run, 9) { url = it; titles = run.feed(it, "R" + run.tag, 2) }
        val stored = first.trackListAdapter!!.playlistId
        assertTrue(stored > 0)

        fun reopen(): TrackListFragment {
            run.activity.homeTab.ensureFragment()
            run.waitFor("home page back") { run.homeChild() is HomeFragment && run.homeChild()!!.view != null }
            val before = run.homeChild()
            run.tap(run.row(R.id.downloadsArtistsRecyclerView), 9)
            return run.resultList { it !== before && it.trackListAdapter!!.tracks != null && it.requireArguments().getString("keyword") == url }
        }
        // Within the refresh interval the stored list is opened by its id.
        val again = reopen()
        assertEquals(1, again.requireArguments().getInt("type"))
        assertEquals(stored, again.requireArguments().getLong("id"))
        assertEquals(titles, again.trackListAdapter!!.tracks!!.map { it!!.title })

        // The feed gains an episode; the list's refresh item drops the stored list and loads the feed again.
        titles = run.feed(url, "R" + run.tag, 3)
        val refresh = org.robolectric.fakes.RoboMenuItem(android.view.Menu.NONE)
        assertTrue(again.onOptionsItemSelected(refresh))
        run.waitFor("reloaded") { again.trackListAdapter?.tracks?.size == 3 }
        assertEquals(titles, again.trackListAdapter!!.tracks!!.map { it!!.title })
        val reloaded = again.trackListAdapter!!.playlistId
        assertTrue(reloaded > 0 && reloaded != stored)
        run.waitFor("old list removed") { run.db { LibraryRepository.database.playlistDao().getPlaylistById(stored) } == null }

        // Stored more than the refresh interval ago, the list is loaded online again.
        val longAgo = System.currentTimeMillis() - MainActivity.REFRESH_INTERVAL - 60000
        run.db { LibraryRepository.database.openHelper.writableDatabase.execSQL(
            "update playlist set created_date = ?, modified_date = ? where id = ?", arrayOf<Any>(longAgo, longAgo, reloaded)) }
        val old = reopen()
        assertEquals(5, old.requireArguments().getInt("type"))
        assertEquals(-1L, old.requireArguments().getLong("id"))
    }
}
