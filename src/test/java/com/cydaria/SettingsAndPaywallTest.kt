package com.cydaria

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import org.robolectric.RuntimeEnvironment
import app.billing.BillingHelper
import app.helper.AppHelpers
import app.widget.OptionsStore
import com.android.billingclient.api.*
import com.cydaria.components.options.Options
import freemusic.player.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsAndPaywallTest {

    /** The scrobbling box is saved to the options file and comes back from it in a new screen. */
    @Test
    fun settingIsSavedAndReadBack() {
        val app = RuntimeEnvironment.getApplication()
        val before = Options.scrobbling
        val box = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            .findViewById<CheckBox>(R.id.checkboxScrobble)
        assertEquals(before, box.isChecked)
        box.performClick()
        val file = File(app.filesDir, "freemusic.properties")
        assertTrue(file.readText().contains("scrobbling=${!before}"))
        Options.scrobbling = before
        OptionsStore.loadOptionsFile(app.filesDir)
        assertEquals(!before, Options.scrobbling)
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(!before, again.findViewById<CheckBox>(R.id.checkboxScrobble).isChecked)
    }

    /** Billing is not served: the paywall opens from the menu path, the purchase is refused, nothing unlocks. */
    @Test
    fun paywallStaysUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        AppHelpers.showPaywall(app, "menu", true)
        assertFalse(BillingHelper.purchaseEnabled)
        assertNull(shadowOf(app).nextStartedActivity)
        // The test's own call: the store answered setup, yet holds no purchase.
        BillingHelper.purchaseEnabled = true
        val store = BillingHelper.billingClient!!
        val asked = ArrayList<String>()
        val refused = ArrayList<Int>()
        BillingHelper.billingClient = object : BillingClient() {
            override fun startConnection(l: BillingClientStateListener) = store.startConnection(l)
            override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) = store.queryPurchasesAsync(p, l)
            override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = store.querySkuDetailsAsync(p, l)
            override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) = store.acknowledgePurchase(p, l)
            override fun launchBillingFlow(a: Activity, p: BillingFlowParams): BillingResult {
                asked.add(p.skuDetails.sku)
                return store.launchBillingFlow(a, p).also { refused.add(it.responseCode) }
            }
        }
        BillingHelper.productDetailsPrimary = SkuDetails("{\"productId\":\"weekly_ad_free\",\"price\":\"$2.49\"}")
        BillingHelper.productDetailsSecondary = SkuDetails("{\"productId\":\"annual_ad_free\",\"price\":\"$39.99\"}")
        try {
            AppHelpers.showPaywall(app, "menu", true)
            val intent: Intent = shadowOf(app).nextStartedActivity
            assertEquals(PaywallActivity::class.java.name, intent.component!!.className)
            val paywall = Robolectric.buildActivity(PaywallActivity::class.java, intent).setup().get()
            assertEquals("$2.49/" + paywall.getString(R.string.week_small),
                paywall.findViewById<android.widget.TextView>(R.id.ap_weekly_price).text.toString())
            paywall.findViewById<android.view.View>(R.id.ap_subscribe).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(listOf("weekly_ad_free"), asked)
            assertEquals(listOf(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE), refused)
            assertFalse(BillingHelper.subscribed)
            assertFalse(paywall.isFinishing)
        } finally {
            BillingHelper.billingClient = store
            BillingHelper.purchaseEnabled = false
            BillingHelper.productDetailsPrimary = null
            BillingHelper.productDetailsSecondary = null
        }
    }
}
