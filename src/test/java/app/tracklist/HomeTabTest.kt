package app.tracklist

import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.AppHolder
import freemusic.player.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.ThumbnailStandIn

/**
 * The home tab (tab 0) shows its rows with their thumbnails from the image hosts (here their stand-in);
 * tapping a genre opens its search, tapping a playlist opens that playlist, both as a result list in the
 * home tab; Back returns from it to the home page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTabTest {
    @Test
    fun homeRowsShowWithThumbnailsAndATapOpensTheSearchOrPlaylist() {
        val run = HomeRun()
        val activity = run.start()
        assertEquals(AppHolder.getInstance().tabPositions[0], activity.viewPager.currentItem)
        assertEquals(12, run.row(R.id.popular_home_recycle_view).adapter!!.itemCount)
        assertEquals(48, run.row(R.id.genre_home_recycle_view).adapter!!.itemCount)
        assertEquals(36, run.row(R.id.moviesRecyclerView).adapter!!.itemCount)
        assertTrue(run.row(R.id.artist_home_recycle_view).adapter!!.itemCount > 20)
        assertTrue(run.row(R.id.downloadsArtistsRecyclerView).adapter!!.itemCount > 20)

        // The movie cards' thumbnails are asked of their image host.
        val movies = run.row(R.id.moviesRecyclerView)
        val first = (movies.adapter as HomeListAdapter).items!![0].url.substringAfter("://")
        run.waitFor("movie thumbnail asked") { ThumbnailStandIn.requested.contains(first) }

        // The splash pager shows its ten cards and moves on by itself (every 12 s).
        val splash = run.homeFragment().splashView!!
        assertEquals(10, splash.pagerAdapter.count)
        run.waitFor("splash advanced") { splash.viewPager!!.currentItem == 1 }

        // A genre opens its search.
        val genres = run.row(R.id.genre_home_recycle_view)
        val genre = (genres.adapter as HomeListAdapter).items!![1].title
        run.tap(genres, 1)
        var args = run.resultList { true }.requireArguments()
        assertEquals(genre, args.getString("keyword"))
        assertEquals(5, args.getInt("type"))
        assertEquals(0, args.getInt("searchType"))

        // Back shows the home page again, where a playlist card opens that playlist (search type 2 with its id).
        activity.onBackPressed()
        run.waitFor("home page back") { run.homeChild() is HomeFragment && run.homeChild()!!.view != null }
        assertFalse(activity.isFinishing)
        val playlists: RecyclerView = run.row(R.id.popular_home_recycle_view)
        val card = (playlists.adapter as HomeListAdapter).items!![2]
        run.tap(playlists, 2)
        args = run.resultList { true }.requireArguments()
        assertEquals(card.title, args.getString("keyword"))
        assertEquals(2, args.getInt("searchType"))
        assertEquals(card.extra, args.getString("playlistId"))
        assertNotNull(activity.homeTab.view)
        // Back from this list too shows the home page, where Back leaves the screen, as it did.
        activity.onBackPressed()
        run.waitFor("home page back") { run.homeChild() is HomeFragment }
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
