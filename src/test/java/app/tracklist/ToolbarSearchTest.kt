package app.tracklist

import android.view.View
import android.widget.AutoCompleteTextView
import android.view.ViewGroup
import android.widget.ListView
import app.ui.handlers.AppHolder
import freemusic.player.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SuggestionsStandIn

/**
 * The toolbar search box, opened by the toolbar's search item: typed text brings suggestions from the suggestions
 * service; picking one runs it as a search, which opens as a result list in the home tab; closing the box shows the
 * home page again.
 */
@RunWith(RobolectricTestRunner::class)
class ToolbarSearchTest {
    @Test
    fun typedTextShowsSuggestionsAndAPickedOneOpensItsResultList() {
        val run = HomeRun()
        SuggestionsStandIn.phrases("${run.tag} adele", "${run.tag} adele live", "${run.tag} bruno mars")
        val activity = run.start()
        activity.viewPager.currentItem = AppHolder.getInstance().tabPositions[3]
        val searchView = run.searchBox()

        searchView.setQuery("${run.tag} ade", false)
        run.waitFor("suggestions") { searchView.suggestionsAdapter?.cursor?.count == 2 }
        val cursor = searchView.suggestionsAdapter.cursor
        val shown = (0 until 2).map { cursor.moveToPosition(it); cursor.getString(cursor.getColumnIndexOrThrow("suggestion")) }
        assertEquals(listOf("${run.tag} adele", "${run.tag} adele live"), shown)

        // The second suggestion's arrow in the drop-down searches it. (Robolectric never reports the screen's window
        // as visible, so the box keeps its drop-down closed: it is opened here as the box opens it.)
        searchView.findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text).showDropDown()
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        fun list(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        fun rows() = (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>).reversed().firstNotNullOf { list(it as View) }
        run.waitFor("drop-down") { rows().childCount == 2 }
        host.tapShown(rows().getChildAt(1).findViewById(R.id.put_in_search_box))
        val args = run.resultList { true }.requireArguments()
        assertEquals(AppHolder.getInstance().tabPositions[0], activity.viewPager.currentItem)
        assertEquals("${run.tag} adele live", args.getString("keyword"))
        assertEquals(5, args.getInt("type"))
        assertEquals(0, args.getInt("searchType"))

        // Opened again and closed by the toolbar's collapse button, the box takes the home tab back to its page.
        run.searchBox()
        val collapse = activity.getString(androidx.appcompat.R.string.abc_toolbar_collapse_description)
        (0 until activity.toolbar.childCount).map { activity.toolbar.getChildAt(it) }.single { it.contentDescription == collapse && it.isShown && it.width > 0 }.performClick()
        run.waitFor("home page back") { run.homeChild() is HomeFragment }
    }

    @Test
    fun aSearchWithAnApostropheReopensItsStoredList() {
        val run = HomeRun()
        run.start()
        val query = "${run.tag} don't stop"
        run.searchBox().setQuery(query, true)
        val first = run.resultList { it.trackListAdapter!!.tracks != null && it.requireArguments().getString("keyword") == query }
        assertEquals(5, first.requireArguments().getInt("type"))

        // The same search again opens the list stored by the first.
        run.searchBox().setQuery(query, true)
        val again = run.resultList { it !== first }
        assertEquals(1, again.requireArguments().getInt("type"))
        assertEquals(first.trackListAdapter!!.playlistId, again.requireArguments().getLong("id"))
    }
}
