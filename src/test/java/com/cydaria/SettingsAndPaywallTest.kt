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

    /**
     * The scrobbling box is saved to the options file and comes back from it in a new screen; also when the
     * settings screen is the first to read the options in this process.
     */
    @Test
    fun settingIsSavedAndReadBack() {
        val app = RuntimeEnvironment.getApplication()
        OptionsStore.loaded = false
        val before = Options.scrobbling
        val box = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            .findViewById<CheckBox>(R.id.checkboxScrobble)
        assertEquals(before, box.isChecked)
        box.performClick()
        val file = File(app.filesDir, "freemusic.properties")
        assertTrue(file.readText().contains("scrobbling=${!before}"))
        // A restart: the value in memory is the old one and nothing is loaded; the next screen reads the file.
        Options.scrobbling = before
        OptionsStore.loaded = false
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(!before, Options.scrobbling)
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
            for (id in listOf(R.id.ap_close, R.id.ap_icon, R.id.ap_upgrade_to_premium)) host.assertShown(paywall.findViewById(id))
            host.tapShown(paywall.findViewById(R.id.ap_subscribe))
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

    /** The language picker saves the chosen language and restarts; the next start's screens come up in it. */
    @Test
    fun languagePickerSavesAndAppliesTheLanguage() {
        val defaultLocale = java.util.Locale.getDefault()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<android.view.View>(R.id.settingLanguage).performClick()
        settings.fragmentManager.executePendingTransactions()
        val list = (settings.fragmentManager.findFragmentByTag("") as app.dialog.LocaleDialog).listView!!
        val german = (0 until list.count).first { (list.getItemAtPosition(it) as app.dialog.NameValuePair).data == "de" }
        // The pick ends the process (System.exit); here the exit is refused so the test goes on.
        class ExitRefused : SecurityException()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw ExitRefused()
            override fun checkPermission(perm: java.security.Permission) {}
        })
        try {
            list.performItemClick(null, german, 0)
            fail("the process should end")
        } catch (expected: ExitRefused) {
        } finally {
            System.setSecurityManager(null)
        }
        try {
            assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()))
            // The next process reads the options file first; its main screen and settings come up in German.
            Options.locale = ""
            OptionsStore.loaded = false
            assertEquals("de", host.AppHost.launch().resources.configuration.locales[0].language)
            val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            assertEquals("de", again.resources.configuration.locales[0].language)
            assertEquals("Deutsch", again.findViewById<android.widget.TextView>(R.id.settingLanguageDescription).text.toString())
        } finally {
            Options.locale = ""
            java.util.Locale.setDefault(defaultLocale)
        }
    }

    /** Every row and box shows the label of what it does and has a size; the terms row opens the terms page. */
    @Test
    fun rowsShowTheirLabelsAndTheTermsRowOpensItsPage() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        fun label(v: android.view.View): String = (v as? android.widget.TextView)?.text?.toString()
            ?: (v as android.view.ViewGroup).let { g -> (0 until g.childCount).joinToString("") { label(g.getChildAt(it)) } }
        for (id in listOf(R.id.checkboxScrobble, R.id.checkboxPlayerLock, R.id.checkboxDarkTheme, R.id.checkboxWifiOnly,
                R.id.settingAdvancedWebPlayerCheckbox, R.id.settingDownloadLastFm, R.id.settingLanguage, R.id.settingClearSearchHistory,
                R.id.settingAbout, R.id.settingPrivacyPolicy, R.id.settingTermsOfUse, R.id.settingRevoke)) {
            val row = settings.findViewById<android.view.View>(id)
            assertTrue(settings.resources.getResourceEntryName(id), row.isShown && row.height > 0 && label(row).isNotBlank())
        }
        settings.findViewById<android.view.View>(R.id.settingTermsOfUse).performClick()
        ShadowLooper.idleMainLooper()
        val page = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("https://app.example/terms-of-use.html", shadowOf(webView(page.window!!.decorView)!!).lastLoadedUrl)
    }

    private fun webView(v: android.view.View): android.webkit.WebView? = v as? android.webkit.WebView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /** About shows the app version, Android release and phone model; "Legal" opens the bundled legal page. */
    @Test
    fun aboutShowsVersionAndOpensLegalPage() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<android.view.View>(R.id.settingAbout).performClick()
        val about = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val version = settings.packageManager.getPackageInfo(settings.packageName, 0).versionName
        assertEquals(app.util2.AppTitleHelper.getAppTitle(settings) + " v" + version + "\nAndroid: " +
                android.os.Build.VERSION.RELEASE + " Phone: " + android.os.Build.MODEL,
            about.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        about.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        val legal = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertNotSame(about, legal)
        assertEquals("file:///android_asset/LegalInformation.html",
            shadowOf(webView(legal.window!!.decorView)!!).lastLoadedUrl)
    }
}
