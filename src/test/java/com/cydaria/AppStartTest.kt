package com.cydaria

import android.content.Intent
import androidx.startup.InitializationProvider
import app.billing.BillingHelper
import app.playback.PlayerBridge
import app.tracklist.HomeRun
import app.ui.handlers.AppHolder
import app.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The one application object starts with billing and analytics set, holds the main screen while it lives,
 * and follows the process to the background and back; back in front it asks the player service to the
 * foreground again.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val run = HomeRun()

    @Test
    fun appStartsWithItsFlagsAndTracksForegroundAndBackground() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        assertSame(app, AppHolder.getInstance())
        assertSame(app, AppUtils.app)
        assertNotNull(BaseApplication.analytics)
        assertNotNull(BillingHelper.billingClient)

        // As Android does at the process start (Robolectric creates manifest providers only when asked): the
        // androidx-startup provider starts ProcessLifecycleOwner, which tells the app of foreground and background.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        run.waitFor("player service bound") { PlayerBridge.currentService != null }
        assertSame(main.get(), BaseApplication.mainActivity)
        assertFalse(app.isStopped)

        main.pause().stop()
        run.waitFor("app in the background") { app.isStopped }
        shadowOf(app).clearStartedServices()
        main.restart().resume()
        run.waitFor("app in the foreground") { !app.isStopped }
        assertEquals("com.atpc.foreground", shadowOf(app).nextStartedService?.action)

        main.pause().stop().destroy()
        assertNull(BaseApplication.mainActivity)
    }
}
