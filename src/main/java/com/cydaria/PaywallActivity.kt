/*
 * Subscription paywall that closes itself when the user is subscribed or
 * AppTitleHelper.isCommonClass is set. Otherwise it shows weekly and yearly prices from
 * BillingHelper's product details and wires its views to shared listener classes by index.
 * startPurchase picks the product that matches isWeeklySelected and launches billing on the main
 * thread. Leaving by the back key, or after a subscription is detected, goes through
 * openMainActivity.
 */
package com.cydaria

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import app.billing.BillingHelper
import app.helper.AppHelpers
import app.player.DialogUtils
import app.ui2.PaywallClickListener
import app.ui2.PaywallGestureListener
import app.ui2.PaywallTouchListener
import app.util2.AppTitleHelper

import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.BillingFlowParams
import com.cydaria.components.LocaleAppCompatActivity

import freemusic.player.R

import org.greenrobot.eventbus.EventBus

class PaywallActivity : LocaleAppCompatActivity() {

    var weeklySelector: View? = null
    var yearlySelector: View? = null
    var subscribe: View? = null
    fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // The Source extra is added once per process: the flag is cleared the first time, so later
        // visits open MainActivity without it.
        if (BaseApplication.isPaywallSourcePending) {
            BaseApplication.isPaywallSourcePending = false
            intent.putExtra("Source", "Paywall")
        }
        startActivity(intent)
    }

    /**
     * True selects the primary product, shown as the weekly price, and false the secondary, shown
     * as yearly; startPurchase reads it when the purchase starts.
     */
    var isWeeklySelected = true
    fun startPurchase() {
        val subscribed = BillingHelper.subscribed
        // The condition reduces to isCommonClass || subscribed, so either one alone shows the
        // toast and no purchase starts.
        if (AppTitleHelper.isCommonClass && !subscribed || subscribed) {
            Toast.makeText(this, R.string.no_ads_active, Toast.LENGTH_SHORT).show()
            return
        }
        val productDetails: SkuDetails? = if (!isWeeklySelected)
            BillingHelper.productDetailsSecondary
        else
            BillingHelper.productDetailsPrimary
        // When the chosen plan has no SKU, the user sees an error dialog and an event is logged
        // instead of billing starting.
        if (productDetails == null) {
            DialogUtils.showOnCurrentActivity(R.string.error)
            AppHelpers.logEvent("purchase_error_null_sku", null)
        } else BaseApplication.mainHandler.post {
            BillingHelper.billingClient?.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(productDetails).build())
        }
    }

    companion object {
        @JvmField
        var sourceFlag: Int =
            0
        @JvmField
        var instance: PaywallActivity? = null
    }

    override fun onCreate(bundle: Bundle?) {
        val subscribed: Boolean
        super.onCreate(bundle)
        subscribed = BillingHelper.subscribed
        if (AppTitleHelper.isCommonClass && !subscribed || subscribed) {
            finish()
        } else {
            PaywallActivity.instance =
                this
            setContentView(R.layout.activity_paywall)
            findViewById<View>(R.id.ap_close).setOnClickListener(PaywallClickListener(this, 0))
            var productDetails = BillingHelper.productDetailsPrimary
            var productPrice = productDetails?.price ?: ""
            // Blank or missing prices fall back to fixed strings, e.g. a null primary SKU gives
            // "$1.99/" followed by the week_small text.
            if (productPrice.isBlank()) {
                productPrice = "\$1.99"
            }
            productDetails = BillingHelper.productDetailsSecondary
            var yearlyPrice = productDetails?.price ?: ""
            if (yearlyPrice.isBlank()) {
                yearlyPrice = "\$29.99"
            }
            (findViewById<View>(R.id.ap_weekly_price) as TextView).setText(
                String.format(
                    "%s/%s",
                    productPrice,
                    getString(R.string.week_small)
                )
            )
            (findViewById<View>(R.id.ap_yearly_price) as TextView).setText(
                String.format(
                    "%s/%s",
                    yearlyPrice,
                    getString(R.string.year_small)
                )
            )
            (findViewById<View>(R.id.ap_save) as TextView).setText(
                String.format(
                    "%s 68%%",
                    getString(R.string.discount_save)
                )
            )
            subscribe = findViewById<View>(R.id.ap_subscribe)
            subscribe?.setOnClickListener(PaywallClickListener(this, 1))
            findViewById<View>(R.id.ap_icon).setOnClickListener(PaywallClickListener(this, 2))
            findViewById<View>(R.id.ap_upgrade_to_premium).setOnClickListener(
                PaywallClickListener(
                    this,
                    3
                )
            )
            weeklySelector = findViewById<View>(R.id.ap_weekly_selector)
            // Each selector gets its own GestureDetector and touch listener, with index 0 for the
            // weekly selector and 1 for the yearly one.
            var gestureDetector =
                GestureDetector(this, PaywallGestureListener(this, 0))
            weeklySelector?.setOnTouchListener(PaywallTouchListener(gestureDetector, 0))
            yearlySelector = findViewById<View>(R.id.ap_yearly_selector)
            gestureDetector =
                GestureDetector(this, PaywallGestureListener(this, 1))
            yearlySelector?.setOnTouchListener(PaywallTouchListener(gestureDetector, 1))
            EventBus.getDefault().post(AppHelpers())
        }
    }

    override fun onKeyDown(i: Int, event: KeyEvent): Boolean {
        // Back opens MainActivity, and the method returns false, reporting the key as not handled.
        if (i == KeyEvent.KEYCODE_BACK) openMainActivity()
        return false
    }

    override fun onResume() {
        super.onResume()
        val subscribed = BillingHelper.subscribed
        // Rechecked on every resume, so a subscription state that became true while the screen was
        // hidden closes it and opens MainActivity.
        if (AppTitleHelper.isCommonClass && !subscribed || subscribed) {
            finish()
            openMainActivity()
        }
    }

    override fun onStart() {
        super.onStart()
        sourceFlag =
            0
    }

    override fun onStop() {
        super.onStop()
        sourceFlag = 0
    }
}
