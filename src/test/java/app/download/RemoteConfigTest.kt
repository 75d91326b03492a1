package app.download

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
import org.robolectric.Shadows.shadowOf
import standin.ConfigServerStandIn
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

        assertEquals(1, ConfigServerStandIn.requests())
        assertEquals(body, Options.data)
        assertTrue(Options.dataLoaded >= before)
        assertEquals(id, Options.jamendoClientId)
        assertTrue(Options.useOrigin)
        assertTrue(BaseApplication.firstStart)
        assertFalse(BaseApplication.adsEnabled)
        assertTrue(SourceLoader.blockedNames.contains("blockedsinger$id"))
        assertEquals(body, EventBus.getDefault().getStickyEvent(RemoteConfigEvent::class.java).config)

        // Started again within two hours (a new process), the kept config is posted without a fetch.
        newProcess(Options.dataLoaded)
        AppHost.launch()
        assertEquals(1, ConfigServerStandIn.requests())
        assertEquals(body, EventBus.getDefault().getStickyEvent(RemoteConfigEvent::class.java).config)
    }

    @Test
    fun configThatCannotBeFetchedIsTriedOnceMoreAndKeepsTheOldOne() {
        ConfigServerStandIn.config("lpw 1\n", true)
        newProcess(0L)
        Options.data = "old"
        AppHost.launch()
        idle(1000)
        // The first try fails, the longer retry fails too; nothing is stored or posted.
        assertEquals(2, ConfigServerStandIn.requests())
        assertEquals("old", Options.data)
        assertEquals(0L, Options.dataLoaded)
        assertEquals(null, EventBus.getDefault().getStickyEvent(RemoteConfigEvent::class.java))
    }
}
