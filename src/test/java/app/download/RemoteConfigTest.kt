package app.download

import android.net.ConnectivityManager
import android.os.Looper
import app.events.RemoteConfigEvent
import app.tracklist.SourceLoader
import com.cydaria.BaseApplication
import com.cydaria.components.options.Options
import host.AppHost
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ConfigServerStandIn
import standin.StandInServer
import java.time.Duration

/**
 * The main screen's start fetches the remote config from its server (a stand-in serving the config lines the
 * test gives), keeps it two hours in Options, applies its switches and posts it as a sticky RemoteConfigEvent.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private fun idle(ms: Long) {
        for (i in 0 until ms / 50) {
            Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** The config is fetched and applied off the main thread: the start's wait is not enough under load. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            idle(50)
        }
    }

    private fun posted() = EventBus.getDefault().getStickyEvent(RemoteConfigEvent::class.java)?.config

    /** A fresh process: nothing fetched in it yet. */
    private fun newProcess(cachedAt: Long) {
        BaseApplication.isSearching = false
        Options.dataLoaded = cachedAt
        EventBus.getDefault().removeAllStickyEvents()
    }

    /** Later tests in this process start with no config kept or applied, and none to fetch. */
    @After
    fun forgetConfig() {
        ConfigServerStandIn.config("", true)
        newProcess(0L)
        Options.data = ""; Options.useOrigin = false
        BaseApplication.firstStart = false; BaseApplication.adsEnabled = true
    }

    @Test
    fun startFetchesAppliesCachesAndPostsTheConfig() {
        val id = "jam" + System.nanoTime()
        val body = ConfigServerStandIn.config("izf $id\no 1\nlpw 1\nbkw blockedsinger$id\n", false)
        newProcess(0L)
        Options.useOrigin = false
        val before = System.currentTimeMillis()
        AppHost.launch()
        // Applied line by line (the blocked keyword last) and posted, off the main thread.
        waitFor("the config applied and posted") { posted() == body && SourceLoader.blockedNames.contains("blockedsinger$id") }

        assertEquals(1, ConfigServerStandIn.requests())
        assertEquals(body, Options.data)
        assertTrue(Options.dataLoaded >= before)
        assertEquals(id, Options.jamendoClientId)
        assertTrue(Options.useOrigin)
        assertTrue(BaseApplication.firstStart)
        assertFalse(BaseApplication.adsEnabled)

        // Started again within two hours (a new process), the kept config is posted without a fetch.
        newProcess(Options.dataLoaded)
        AppHost.launch()
        waitFor("the kept config posted") { posted() == body }
        assertEquals(1, ConfigServerStandIn.requests())
    }

    @Test
    fun configThatCannotBeFetchedIsTriedOnceMoreAndKeepsTheOldOne() {
        ConfigServerStandIn.config("lpw 1\n", true)
        newProcess(0L)
        Options.data = "old"
        AppHost.launch()
        waitFor("the retry") { ConfigServerStandIn.requests() == 2 }
        // The first try fails, the longer retry fails too; nothing is stored or posted.
        assertEquals(2, ConfigServerStandIn.requests())
        assertEquals("old", Options.data)
        assertEquals(0L, Options.dataLoaded)
        assertEquals(null, posted())
    }

    @Test
    fun networkLostWhileFetchingShowsTheNoConnectionMessageAndTheRetryAsksNothing() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        var asked = 0
        newProcess(0L)
        Options.data = "old"
        // The config server's connection drops unanswered as the device loses its network.
        StandInServer.serve("") { exchange ->
            if (exchange.requestURI.path != "/") StandInServer.answer(exchange, 404, "text/plain", "")
            else { asked++; connectivity.setActiveNetworkInfo(null); exchange.close() }
        }
        AppHost.launch()
        val message = app.getString(freemusic.player.R.string.msg_no_connection_required)
        waitFor("the no-connection message") { ShadowToast.showedToast(message) }
        // The retry (right after the failed try) finds no network and asks nothing; nothing is stored or posted.
        idle(1000)
        assertEquals(1, asked)
        assertEquals("old", Options.data)
        assertEquals(0L, Options.dataLoaded)
        assertEquals(null, posted())
    }
}
