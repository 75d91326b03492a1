package com.cydaria

import android.content.Intent
import app.billing.BillingHelper
import app.events.RemoteConfigEvent
import app.tracklist.HomeRun
import com.cydaria.components.options.Options
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.ConfigServerStandIn

/**
 * The remote config's ad lines ("aci la", "aci sc") give the app-open and search ad policies their networks; the
 * app asks for the app-open ad when it comes back to the foreground and for the search ad when a search is made.
 * The ad services answer "no fill", which the app logs to analytics; a subscriber's app asks for none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoggedEvents::class])
class AdsTest {
    private val run = HomeRun()

    /** A fresh process serving [lines] as its remote config; the main screen started and the config applied. */
    private fun start(lines: String): ActivityController<MainActivity> {
        ConfigServerStandIn.config(lines, false)
        BaseApplication.isSearching = false
        Options.dataLoaded = 0L
        EventBus.getDefault().removeAllStickyEvents()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        run.waitFor("config applied") { EventBus.getDefault().getStickyEvent(RemoteConfigEvent::class.java) != null }
        run.waitFor("main screen built") { main.get().homeTab != null }
        return main
    }

    @After
    fun forgetConfig() {
        ConfigServerStandIn.config("", true)
        Options.data = ""; Options.dataLoaded = 0L
        BillingHelper.subscribed = false
    }

    @Test
    fun appOpenAdIsAskedForOnReturnToTheForegroundExceptForSubscribers() {
        val placement = "open" + System.nanoTime()
        // As Android does at the process start (Robolectric creates manifest providers only when asked): the
        // androidx-startup provider starts ProcessLifecycleOwner, which tells the app of foreground and background.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val main = start("aci la $placement ounit$placement\n")
        val failure = "open_${placement}_failure"
        val backAndForth = {
            main.pause().stop()
            run.idle(1000)
            main.restart().resume()
            run.idle(300)
        }
        run.idle(500)
        val before = LoggedEvents.named(failure).size
        backAndForth()
        run.waitFor("app-open ad asked for") { LoggedEvents.named(failure).size > before }
        assertEquals("3: No ad to show", LoggedEvents.named(failure).last().getString("error_code"))

        // The test's own call: a subscriber; the next return asks for no ad.
        BillingHelper.subscribed = true
        val asked = LoggedEvents.named(failure).size
        backAndForth()
        assertEquals(asked, LoggedEvents.named(failure).size)
    }

    @Test
    fun searchAsksForTheSearchInterstitialExceptForSubscribers() {
        val placement = "search" + System.nanoTime()
        val activity = start("aci sc $placement aunit$placement\n").get()
        val failure = "admob_${placement}_failure"
        run.activity = activity
        assertTrue(LoggedEvents.named(failure).isEmpty())

        run.searchBox().setQuery("${run.tag} adele", true)
        run.waitFor("search interstitial asked for") { LoggedEvents.named(failure).isNotEmpty() }
        assertEquals("3: No ad to show", LoggedEvents.named(failure)[0].getString("error_code"))

        // The test's own call: a subscriber; a search asks for no ad.
        BillingHelper.subscribed = true
        val asked = LoggedEvents.named(failure).size
        run.searchBox().setQuery("${run.tag} bruno", true)
        run.idle(500)
        assertEquals(asked, LoggedEvents.named(failure).size)
    }
}
