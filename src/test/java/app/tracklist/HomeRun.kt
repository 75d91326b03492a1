package app.tracklist

import android.os.Looper
import android.view.View
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.playback.PlayerBridge
import app.storage.LibraryRepository
import com.cydaria.MainActivity
import freemusic.player.R
import host.AppHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import standin.MediaFileStandIn
import standin.PodcastFeedStandIn
import standin.StandInServer
import standin.ThumbnailStandIn
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Duration
import javax.imageio.ImageIO

/**
 * Set-up shared by the home tab and result list tests: the stand-in servers get their data (a thumbnail
 * image for the image hosts, podcast feeds with episodes whose audio the media stand-in serves), the app
 * starts from its launcher, and the home tab's rows and lists are tapped as a user taps them.
 */
class HomeRun {
    val tag = "h" + System.nanoTime()
    lateinit var activity: MainActivity

    /** Starts the stand-ins (thumbnails for the home rows' image hosts) and the app on its home tab. */
    fun start(): MainActivity {
        StandInServer.start()
        for (host in IMAGE_HOSTS) ThumbnailStandIn.serve(host, png())
        PlayerBridge.currentService = null
        activity = AppHost.launch() as MainActivity
        return activity
    }

    /** Serves a feed at [url] (any http(s) address) with [count] episodes titled "<name> 1".."<name> n", each a short WAV. */
    /** Serves [count] episodes as the feed at [url]; those at the [silent] indexes have no audio. */
    fun feed(url: String, name: String, count: Int, silent: Set<Int> = emptySet()): List<String> {
        val hostAndPath = url.substringAfter("://")
        val titles = (1..count).map { "$name $it" }
        val episodes = titles.mapIndexed { i, t ->
            if (i in silent) return@mapIndexed PodcastFeedStandIn.Episode(t, "$name host", "00:03", null)
            val wav = com.cydaria.playback.PlayerServiceTest.wav("$tag-${t.replace(' ', '_')}.wav", 3).readBytes()
            PodcastFeedStandIn.Episode(t, "$name host", "00:03", MediaFileStandIn.file("audio.$tag.example", "/${t.replace(' ', '_')}.wav", wav, false))
        }
        PodcastFeedStandIn.feed(hostAndPath.substringBefore('/'), "/" + hostAndPath.substringAfter('/'), "$name channel", "https://images.hearthis.at/$tag.png", episodes)
        return titles
    }

    fun idle(ms: Long) {
        for (i in 0 until ms / 20) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            idle(50)
        }
    }

    fun <T> db(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Opens the search box by the toolbar's search item (90) as a tap does, once a pending menu rebuild has run. */
    fun searchBox(): SearchView {
        idle(1000)
        val button = { (0 until activity.toolbar.childCount).map { activity.toolbar.getChildAt(it) }.filterIsInstance<ActionMenuView>()
            .flatMap { m -> (0 until m.childCount).map { m.getChildAt(it) } }.firstOrNull { (it as? ActionMenuItemView)?.itemData?.itemId == 90 } }
        waitFor("search item") { button()?.let { it.width > 0 && it.height > 0 } == true }
        button()!!.performClick()
        val box = activity.toolbar.menu.findItem(90).actionView as SearchView
        waitFor("search box shown") { box.isShown && box.width > 0 && !box.isIconified }
        return box
    }

    /** The fragment the home tab shows now. */
    fun homeChild(): Fragment? = activity.homeTab.childFragmentManager.fragments.lastOrNull()

    fun homeFragment() = homeChild() as HomeFragment

    /** The home page's row [rowId], its adapter laid out with at least one item. */
    fun row(rowId: Int): RecyclerView {
        val recycler = homeFragment().requireView().findViewById<RecyclerView>(rowId)
        waitFor("row laid out") { recycler.adapter != null && recycler.childCount > 0 }
        return recycler
    }

    /** Taps the item at [position] of [recycler] (scrolled into view first). */
    fun tap(recycler: RecyclerView, position: Int, child: Int = View.NO_ID) {
        recycler.scrollToPosition(position)
        waitFor("item $position shown") { recycler.findViewHolderForAdapterPosition(position) != null }
        val item = recycler.findViewHolderForAdapterPosition(position)!!.itemView
        (if (child == View.NO_ID) item else item.findViewById(child)).performClick()
    }

    /** Opens the download row's podcast card [card], its feed served with [count] episodes; the list and their titles. */
    fun openFeed(card: Int, name: String, count: Int): Pair<TrackListFragment, List<String>> {
        activity.homeTab.ensureFragment()
        waitFor("home page") { homeChild() is HomeFragment && homeChild()!!.view != null }
        val row = row(R.id.downloadsArtistsRecyclerView)
        val url = (row.adapter as HomeFragment.HomeListAdapterInner).items[card].url
        val titles = feed(url, name, count)
        tap(row, card)
        return resultList { it.trackListAdapter!!.trackCount == count && it.requireArguments().getString("keyword") == url } to titles
    }

    /** Waits until the home tab shows a result list whose loading [done] says it is ready. */
    fun resultList(done: (TrackListFragment) -> Boolean = { it.trackListAdapter?.tracks != null }): TrackListFragment {
        var list: TrackListFragment? = null
        waitFor("result list") { list = homeChild() as? TrackListFragment; list?.trackListAdapter != null && done(list!!) }
        return list!!
    }

    /** The adapter position of the list's row for data index [index]. */
    fun rowOf(list: TrackListFragment, index: Int): Int {
        val adapter = list.trackListAdapter!!
        return (0 until adapter.itemCount).first { adapter.toDataPosition(it) == index && adapter.getItemViewType(it) == 1 }
    }

    /** Titles of the tracks in the play queue (CURRENT_QUEUE), in order. */
    fun queueTitles(): List<String> = db {
        val queue = LibraryRepository.database.playlistDao().getCurrentQueue()!!
        LibraryRepository.database.query(
            "select track.title from playlist_track, track where playlist_track.playlist_id = ? and track.id = playlist_track.media_id order by playlist_track.position",
            arrayOf<Any>(queue.id)).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
    }

    companion object {
        /** The image hosts of the home page's rows and cards. */
        val IMAGE_HOSTS = listOf("i.ytimg.com", "images.hearthis.at", "img.discogs.com", "is1-ssl.mzstatic.com",
            "is2-ssl.mzstatic.com", "is3-ssl.mzstatic.com", "is4-ssl.mzstatic.com", "is5-ssl.mzstatic.com")

        /** A small PNG, the image the thumbnail stand-in serves. */
        fun png(): ByteArray {
            val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 8) for (y in 0 until 8) image.setRGB(x, y, 0x3366cc)
            return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }
    }
}
