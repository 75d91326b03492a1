package com.cydaria

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.tracklist.HomeListAdapter
import app.tracklist.HomeRun
import freemusic.player.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The home tab's "All artists" card opens the artists page; a tapped artist comes back to the main
 * screen, which searches that artist in the home tab.
 */
@RunWith(RobolectricTestRunner::class)
class ArtistsPageTest {
    private fun find(view: View, text: String): View? = if (view is TextView && view.text.toString() == text) view
    else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    @Test
    fun anArtistPickedOnTheArtistsPageIsSearched() {
        val run = HomeRun()
        val activity = run.start()
        val artists = run.row(R.id.artist_home_recycle_view)
        assertEquals("all_artists", (artists.adapter as HomeListAdapter).items!![0].extra)
        run.tap(artists, 0)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(YouTubeArtistsActivity::class.java.name, started.intent.component!!.className)
        assertEquals(24284, started.requestCode)

        val page = Robolectric.buildActivity(YouTubeArtistsActivity::class.java, started.intent).setup().get()
        find(page.window.decorView, "Adele")!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        shadowOf(activity).receiveResult(started.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)

        val args = run.resultList { true }.requireArguments()
        assertEquals("Adele", args.getString("keyword"))
        assertEquals(5, args.getInt("type"))
    }
}
