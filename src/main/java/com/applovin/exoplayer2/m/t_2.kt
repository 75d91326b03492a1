package com.applovin.exoplayer2.m

import android.net.Uri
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
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.ext.flac.FlacExtractor
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.amr.AmrExtractor
import com.google.android.exoplayer2.extractor.flv.FlvExtractor
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.util.Consumer
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.OnAdInspectorClosedListener
import app.player.RateDialogFragment
import events.SubscriptionEvent
import app.helper.AppHelpers
import java.lang.reflect.Constructor
import jobs.SplitScreenJob
import runtime.ServiceRegistry

/**
 * One object serves many callback interfaces. Only accept, createExtractors(), getConstructor and
 * onClick read a; the other methods act the same for every value.
 */
class t_2(@JvmField val a: Int) : Consumer<DrmSessionEventListener.EventDispatcher>,
    DrmSessionManager.DrmSessionReference,
    ExtractorsFactory,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    Id3Decoder.FramePredicate,
    com.applovin.exoplayer2.g_2.a_2,
    OnAdInspectorClosedListener,
    MaterialDialog.SingleButtonCallback,
    PurchasesUpdatedListener,
    SkuDetailsResponseListener,
    AcknowledgePurchaseResponseListener,
    PurchasesResponseListener,
    ListenerSet.IterationFinishedEvent<AnalyticsListener>,
    Bundleable.Creator<Bundleable> {

    override fun accept(value: DrmSessionEventListener.EventDispatcher) {
        when (a) {
            // 16 means removed and 17 means loaded. Every other value reports restored.
            16 -> value.drmKeysRemoved()
            17 -> value.drmKeysLoaded()
            else -> value.drmKeysRestored()
        }
    }

    override fun createExtractors(): Array<Extractor> = when (a) {
        // 20 and 25 call two different FlacExtractor classes. Any unmatched value, including 21
        // and 22, gets the Mp3Extractor set.
        20 -> FlacExtractor.a()
        23 -> com.google.android.exoplayer2.extractor.b_2.b()
        24 -> AmrExtractor.a()
        25 -> com.google.android.exoplayer2.extractor.flac.FlacExtractor.a()
        26 -> FlvExtractor.a()
        27 -> MatroskaExtractor.a()
        else -> Mp3Extractor.a()
    }

    /**
     * This overload ignores a and passes this factory along with the uri and headers.
     */
    override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<Extractor> =
        com.google.android.exoplayer2.extractor.b_2.a(this, uri, responseHeaders)

    override fun getConstructor(): Constructor<out Extractor>? = when (a) {
        // Only 21 picks b(). Every other value uses a().
        21 -> DefaultExtractorsFactory.b()
        else -> DefaultExtractorsFactory.a()
    }

    override fun evaluate(
        flags: Int,
        mimeTypeIdentifier: Int,
        majorVersion: Int,
        minorVersion: Int,
        netId: Int
    ): Boolean = Mp3Extractor.b(flags, mimeTypeIdentifier, majorVersion, minorVersion, netId)

    override fun fromBundle_2(bundle: Bundle): com.applovin.exoplayer2.g_2 =
        o_2.a(bundle)

    override fun fromBundle(bundle: Bundle): Bundleable =
        AudioAttributes.a(bundle)

    override fun invoke(listener: AnalyticsListener, flags: FlagSet) {
        DefaultAnalyticsCollector.i0(listener, flags)
    }

    /**
     * Inspector close events and their errors are ignored.
     */
    override fun onAdInspectorClosed(inspectorError: AdInspectorError?) {}

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // 2, 3, 4 and 7 do nothing, and 5 and 6 show the rate dialog. Every other value turns
        // split screen off.
        when (a) {
            2 -> {}
            3 -> {}
            4 -> {}
            5 -> {
                // Nothing is shown when no main activity is set.
                BaseApplication.mainActivity?.let { RateDialogFragment().show(it.fragmentManager, "") }
            }
            6 -> {
                BaseApplication.mainActivity?.let { RateDialogFragment().show(it.fragmentManager, "") }
            }
            7 -> {}
            else -> {
                // The flag is cleared even when no player is registered. The job is scheduled only
                // when one is.
                Options.splitScreen = false
                ServiceRegistry.player?.let {
                    com.bumptech.glide.d_2.A(com.bumptech.glide.c_2.t(it), na.r.a, SplitScreenJob(null), 2)
                }
                BaseApplication.mainActivity?.playerFragment?.updateView()
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        BillingHelper.subscribed = BillingHelper.allPurchasesValid(purchases)
    }

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        // Only the two known SKUs are kept and other entries are ignored. A null list leaves both
        // fields as they were, but the event is still posted.
        skuDetailsList?.forEach { details ->
            when (details.sku) {
                "weekly_ad_free" -> { BillingHelper.productDetailsPrimary = details }
                "annual_ad_free" -> { BillingHelper.productDetailsSecondary = details }
                else -> Unit
            }
        }
        val event = SubscriptionEvent()
        val bus = qb.e_2.b()
        // Keep the event as sticky before posting it
        synchronized(bus.c) {
            // The map holds one entry per class, so this replaces any earlier SubscriptionEvent.
            bus.c.put(SubscriptionEvent::class.java, event)
        }
        bus.e(event)
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: MutableList<Purchase>) {
        BillingHelper.subscribed = BillingHelper.allPurchasesValid(purchaseList)
        // The paywall is closed only for a subscriber, and only while its activity is still alive.
        if (BillingHelper.subscribed) {
            PaywallActivity.instance?.let { activity ->
                if (!activity.isFinishing && !activity.isDestroyed) activity.finish()
            }
        }
        // The purchase listener is registered after every query response, whatever the result.
        BillingHelper.registerPurchaseListener()
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult?) {
        // A null result is logged as code 999, which gives "subscription_acknowledge_result_999".
        // An OK result (0) gives "subscription_acknowledge_result_0".
        val code = billingResult?.responseCode ?: 999
        AppHelpers.logEvent("subscription_acknowledge_result_$code", null)
    }

    override fun release() {
        com.google.android.exoplayer2.drm.i_2.a()
    }
}
