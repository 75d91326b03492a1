package com.cydaria

import android.os.Looper
import app.billing.BillingHelper
import com.google.android.material.navigation.NavigationView
import freemusic.player.R
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NavigationDrawerTest {
    /** The drawer opens settings and (unpaid) the paywall path; a subscriber gets no "turn off ads" item. */
    @Test
    fun drawerItemsActAndAdFreeItemHidesForSubscribers() {
        val activity = AppHost.launch() as MainActivity
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) { }
        var menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        assertTrue(menu.findItem(R.id.drawerImport).isVisible)
        assertTrue(menu.findItem(R.id.md_turn_off_ads).isVisible)

        menu.performIdentifierAction(R.id.drawerSettings, 0)
        assertEquals(SettingsActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // Billing is not served: the paywall does not open.
        menu.performIdentifierAction(R.id.md_turn_off_ads, 0)
        assertNull(app.nextStartedActivity)
        assertEquals(activity.getString(R.string.purchases_not_available), ShadowToast.getTextOfLatestToast())

        // The test's own call: the account holds a subscription; the next main screen hides the item.
        BillingHelper.subscribed = true
        try {
            activity.recreate()
            // The recreated screen's start-up runs to its end.
            repeat(100) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
            menu = BaseApplication.mainActivity!!.findViewById<NavigationView>(R.id.nav_view).menu
            assertFalse(menu.findItem(R.id.md_turn_off_ads).isVisible)
        } finally {
            BillingHelper.subscribed = false
        }
    }
}
