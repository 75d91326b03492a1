package com.cydaria.gui.mediabrowser.tabs.themes

import android.graphics.drawable.GradientDrawable
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeAdapter
import app.tracklist.HomeListAdapter
import app.tracklist.HomeRun
import app.ui.handlers.AppHolder
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import freemusic.player.R
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ThemeServerStandIn
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ThemesTabTest {
    /** The Themes tab lists the built-in themes and the server's; a tap on a server theme sets it
     * as the custom theme, saves it and recreates the screen. */
    @Test
    fun themesTabListsAndAppliesThemes() {
        ThemeServerStandIn.serve(listOf(RemoteTheme("Ocean", "dark", "https://themes.example/ocean.jpg")))
        val activity = AppHost.launch() as MainActivity
        activity.viewPager.currentItem = AppHolder.getInstance().getTabPositions()[8]
        val tab = activity.pagerAdapter.getItem(activity.viewPager.currentItem)
        val list = tab.view as RecyclerView
        val end = System.currentTimeMillis() + 10000
        while ((list.adapter as ThemeAdapter).items.size < 10 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        val items = (list.adapter as ThemeAdapter).items
        assertEquals(10, items.size)
        assertEquals(listOf(1, 2, 4, 3, 5, 6, 7, 8, 9, 10), items.map { it.id })
        assertEquals("Ocean", items[9].name)
        assertEquals("https://themes.example/ocean.jpg", items[9].url)

        // The server's theme becomes the custom theme (its image is then saved to filesDir by ThemeSaveTask).
        val theme = Options.theme
        val customTheme = Options.customTheme
        try {
            list.measure(0, 0); list.layout(0, 0, 1080, 6000)
            list.findViewHolderForAdapterPosition(9)!!.itemView.performClick()
            // The recreated screen's start-up runs to its end.
            repeat(100) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            assertEquals(10, Options.theme)
            val saved = File(activity.filesDir, "freemusic.properties").readText()
            assertTrue(saved.contains("theme=10") && saved.contains("customTheme=https\\://themes.example/ocean.jpg"))
            assertNotSame(activity, BaseApplication.mainActivity)
        } finally {
            Options.theme = theme
            Options.customTheme = customTheme
        }
    }

    /** A built-in theme picked in the Themes tab colours the recreated screen, whose tabs still do their jobs:
     * the home tab opens a genre's search. */
    @Test
    fun pickedThemeColoursTheRecreatedScreenWhoseTabsWork() {
        val run = HomeRun()
        val activity = run.start()
        activity.viewPager.currentItem = AppHolder.getInstance().getTabPositions()[8]
        val list = activity.pagerAdapter.getItem(activity.viewPager.currentItem).view as RecyclerView
        run.waitFor("themes") { (list.adapter as ThemeAdapter).items.size >= 9 }
        val theme = Options.theme
        try {
            list.measure(0, 0); list.layout(0, 0, 1080, 6000)
            list.findViewHolderForAdapterPosition(3)!!.itemView.performClick() // Night City, theme 3
            run.waitFor("recreated") { BaseApplication.mainActivity.let { it != null && it !== activity && it.homeTab != null } }
            run.activity = BaseApplication.mainActivity!!
            assertEquals(3, Options.theme)
            assertEquals(0xFF283593.toInt(), (run.activity.window.decorView.background as GradientDrawable).color!!.defaultColor)

            run.activity.viewPager.currentItem = AppHolder.getInstance().getTabPositions()[0]
            run.waitFor("home page") { run.homeChild()?.view != null }
            val genres = run.row(R.id.genre_home_recycle_view)
            val genre = (genres.adapter as HomeListAdapter).items!![1].title
            run.tap(genres, 1)
            val results = run.resultList { true }
            assertEquals(genre, results.requireArguments().getString("keyword"))
            assertTrue(results.requireView().isShown)
        } finally {
            Options.theme = theme
        }
    }
}
