package com.cydaria

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Status
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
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
    /** Google Play services on the device, so that the app builds its sign-in client. */
    @Implements(GoogleApiAvailability::class)
    class PlayServicesPresent {
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SUCCESS
    }

    /** The header's sign-in entry starts Google sign-in; the account signed in there then shows in the header. */
    @Test
    @Config(shadows = [PlayServicesPresent::class])
    fun headerSignsInAndShowsTheAccount() {
        val activity = AppHost.launch() as MainActivity
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) { }
        val header = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // The toolbar's drawer button opens the drawer; the header's avatar starts the sign-in.
        host.tapShown((0 until activity.toolbar.childCount).map { activity.toolbar.getChildAt(it) }.single { it.contentDescription == activity.getString(R.string.app_name) })
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888))
        repeat(50) { activity.window.decorView.draw(frame); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)) }
        host.tapShown(header.findViewById(R.id.drawer_image_avatar))
        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.action)
        assertEquals(MainActivity.RC_SIGN_IN, signIn.requestCode)

        // Google's sign-in screen answers with the account the user picked.
        val email = "tester.${System.nanoTime()}@example.com"
        val picked = Intent().putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(Account(email, "com.google")))
            .putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, picked)
        assertEquals(email, header.findViewById<TextView>(R.id.drawer_text_email).text.toString())
        assertTrue(activity.signInResult.isSuccess)
    }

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
