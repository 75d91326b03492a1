package app.download2

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.download.model.MusicCatalog
import app.tracklist.TrackListFragment
import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import freemusic.player.R
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The started app's Downloads tab (tab kind 1): a grid of the catalog's lists under three header cells;
 * tapping a podcast card opens that feed's list in the same tab.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadTabTest {
    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    @Test
    fun gridListsTheCatalogAndACardOpensItsFeedInTheTab() {
        val activity = AppHost.launch() as MainActivity
        val tab = AppHolder.getInstance().getTabPositions()[1]
        activity.viewPager.currentItem = tab
        val host = activity.downloadTab
        idleUntil("the grid") { host.isAdded && host.childFragmentManager.findFragmentById(R.id.hosted_fragment)?.view != null }
        val grid = host.childFragmentManager.findFragmentById(R.id.hosted_fragment) as DownloadFragment
        val recycler = grid.requireView().findViewById<RecyclerView>(R.id.d_recycler)
        idleUntil("grid cells laid out") { recycler.childCount > 3 }

        assertEquals(3 + MusicCatalog.PLAYLISTS.size, recycler.adapter!!.itemCount)
        assertEquals(MusicCatalog.PLAYLISTS.map { if (it.name == "Dropbox") null else it.name }, grid.items.drop(3).map { it.title })

        // A card with a blank list address reads its own title: the Reggaeton card (third in the catalog) keeps the grid.
        val reggaeton = 3 + MusicCatalog.PLAYLISTS.indexOfFirst { it.name == activity.getString(R.string.reggaeton) }
        recycler.scrollToPosition(reggaeton)
        idleUntil("card $reggaeton shown") { recycler.findViewHolderForAdapterPosition(reggaeton) != null }
        recycler.findViewHolderForAdapterPosition(reggaeton)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.childFragmentManager.findFragmentById(R.id.hosted_fragment) is DownloadFragment)

        // The Latin card is a podcast feed: tapped, the tab shows that feed's list.
        val feed = "https://djjucrazy.libsyn.com/rss"
        val position = 3 + MusicCatalog.PLAYLISTS.indexOfFirst { it.album == feed }
        recycler.scrollToPosition(position)
        idleUntil("card $position shown") { recycler.findViewHolderForAdapterPosition(position) != null }
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idleUntil("the feed's list") { host.childFragmentManager.findFragmentById(R.id.hosted_fragment) is TrackListFragment }
        val list = host.childFragmentManager.findFragmentById(R.id.hosted_fragment) as TrackListFragment
        assertEquals(tab, activity.viewPager.currentItem)
        val args = list.requireArguments()
        assertEquals(feed, args.getString("keyword"))
        assertEquals(feed, args.getString("playlistId"))
        assertEquals(11, args.getInt("searchType"))
        // Not stored yet: an online list (type 5) without a playlist id.
        assertEquals(5, args.getInt("type"))
        assertEquals(-1L, args.getLong("id"))
    }
}
