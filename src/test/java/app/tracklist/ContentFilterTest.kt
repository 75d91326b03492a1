package app.tracklist

import app.ui.handlers.AppHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.PodcastFeedStandIn

/**
 * Blocked names stay blocked: a list whose query names any of the blocked artists (spaces and case
 * ignored) asks no server and stays empty, though the server would answer it.
 */
@RunWith(RobolectricTestRunner::class)
class ContentFilterTest {
    @Test
    fun everyBlockedNameKeepsItsListEmptyWithoutARequest() {
        val run = HomeRun()
        val activity = run.start()
        val host = "feeds.${run.tag}.example"
        for (name in listOf("Red Velvet", "SEULGI", "Eva Polna", "Ева Польна")) {
            run.feed("https://$host/$name/live.xml", "B" + run.tag, 2)
            activity.openSearch("https://$host/$name/live.xml", AppHolder.getInstance().tabPositions[0], 0L, 11)
            val list = run.resultList { it.trackListAdapter!!.tracks != null && it.requireArguments().getString("keyword")!!.contains(name) }
            assertEquals(name, 0, list.trackListAdapter!!.trackCount)
            assertEquals(name, 0, PodcastFeedStandIn.requests.getOrDefault("$host/$name/live.xml", 0))
        }
    }
}
