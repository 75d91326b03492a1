/*
 * Billing callbacks share BillingHelper state. Purchase updates and purchase queries each
 * overwrite the subscribed flag. The SKU response fills the two product-detail slots and then
 * posts a sticky SubscriptionEvent. The query response also closes a live paywall and registers
 * the purchase listener. Dialog clicks either show a rate dialog or turn split screen off across
 * the options, the playback service and the player icon. The DRM and bundle methods forward to
 * ExoPlayer objects.
 */
package com.applovin.exoplayer2.m

import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import app.billing.BillingHelper
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.cydaria.BaseApplication
import com.cydaria.PaywallActivity
import com.cydaria.components.options.Options
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.util.Consumer
import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.OnAdInspectorClosedListener
import app.player.RateDialogFragment
import app.events.SubscriptionEvent
import app.helper.AppHelpers
import androidx.lifecycle.lifecycleScope
import app.playback.PlayerBridge
import app.playback.TurnOffSplitScreenAction
import com.cydaria.gui.mediabrowser.PlayerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One object serves many callback interfaces. Only accept and onClick read a; the other methods
 * act the same for every value. (The ExoPlayer extractor, frame-predicate and analytics lambdas
 * merged in here are the library's own and stay with the real ExoPlayer.)
 */
class t_2(@JvmField val a: Int) : Consumer<DrmSessionEventListener.EventDispatcher>,
    DrmSessionManager.DrmSessionReference,
    OnAdInspectorClosedListener,
    MaterialDialog.SingleButtonCallback,
    PurchasesUpdatedListener,
    SkuDetailsResponseListener,
    AcknowledgePurchaseResponseListener,
    PurchasesResponseListener,
    Bundleable.Creator<Bundleable> {

    /**
     * For example, t_2(16) reports keys removed and t_2(17) keys loaded. Any other a, including 0,
     * reports keys restored.
     */
    override fun accept(value: DrmSessionEventListener.EventDispatcher) {
        when (a) {
            16 -> value.drmKeysRemoved()
            17 -> value.drmKeysLoaded()
            else -> value.drmKeysRestored()
        }
    }

    /**
     * Every instance builds AudioAttributes, whatever its a.
     */
    override fun fromBundle(bundle: Bundle): Bundleable =
        AudioAttributes.CREATOR.fromBundle(bundle)

    override fun onAdInspectorClosed(inspectorError: AdInspectorError?) {}

    /**
     * Values 2, 3, 4 and 7 do nothing, and 5 and 6 show a RateDialogFragment when a main activity
     * exists. Every other value, such as 0, 1 or 8, turns split screen off.
     */
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        when (a) {
            2 -> {}
            3 -> {}
            4 -> {}
            5 -> {
                BaseApplication.mainActivity?.let { RateDialogFragment().show(it.fragmentManager, "") }
            }
            6 -> {
                BaseApplication.mainActivity?.let { RateDialogFragment().show(it.fragmentManager, "") }
            }
            7 -> {}
            else -> {
                // The option is cleared before the action is launched, so it is off even when no
                // service exists and only the option and the icon change.
                Options.splitScreen = false
                // TurnOffSplitScreenAction runs on the main dispatcher within the service's
                // lifecycleScope, so it is tied to that service's lifecycle.
                PlayerBridge.currentService?.let {
                    it.lifecycleScope.launch(Dispatchers.Main, block = TurnOffSplitScreenAction(null) as suspend CoroutineScope.() -> Unit)
                }
                BaseApplication.mainActivity?.playerFragment?.let { PlayerFragment.updateSplitScreenIcon(it) }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A null purchase list always leaves subscribed false. Otherwise the flag is whatever
        // allPurchasesValid returns for the list.
        BillingHelper.subscribed = purchases != null && BillingHelper.allPurchasesValid(purchases)
    }

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        // Only the two listed SKU strings fill a slot, and other SKUs are ignored. A null list
        // leaves both slots unchanged.
        skuDetailsList?.forEach { details ->
            when (details.sku) {
                "weekly_ad_free" -> { BillingHelper.productDetailsPrimary = details }
                "annual_ad_free" -> { BillingHelper.productDetailsSecondary = details }
                else -> Unit
            }
        }
        // The event is posted after every response, even a null or empty list, so sticky
        // subscribers always get the latest slots.
        val event = SubscriptionEvent()
        // Kept as the sticky SubscriptionEvent (one per class) and posted.
        EventBus.getDefault().postSticky(event)
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: MutableList<Purchase>) {
        // Unlike onPurchasesUpdated, this takes a non-null list straight from the query.
        BillingHelper.subscribed = BillingHelper.allPurchasesValid(purchaseList)
        if (BillingHelper.subscribed) {
            // Only a paywall that is still alive is finished, so an already-closing instance is
            // left alone.
            PaywallActivity.instance?.let { activity ->
                if (!activity.isFinishing && !activity.isDestroyed) activity.finish()
            }
        }
        // This runs after every query, whether or not the user is subscribed.
        BillingHelper.registerPurchaseListener()
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult?) {
        // A null result is logged as code 999. A responseCode of 0 gives the event name
        // "subscription_acknowledge_result_0".
        val code = billingResult?.responseCode ?: 999
        AppHelpers.logEvent("subscription_acknowledge_result_$code", null)
    }

    /**
     * Releasing this reference just releases the shared EMPTY reference.
     */
    override fun release() {
        DrmSessionManager.DrmSessionReference.EMPTY.release()
    }
}
