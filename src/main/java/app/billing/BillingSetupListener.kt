/*
 * Handles the billing connection result by logging the response code as an event, then either
 * marking purchasing unavailable or restoring existing subscription purchases, each of which is
 * verified through BillingHelper.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import app.events.SubscriptionEvent
import app.helper.AppHelpers
import org.greenrobot.eventbus.EventBus

class BillingSetupListener : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        val code = result.responseCode
        // The event name embeds the raw code, so a code of 0 is logged as billing_response_code_0.
        AppHelpers.logEvent("billing_response_code_$code", null)

        // Only BILLING_UNAVAILABLE disables purchasing; any other code, including other errors,
        // goes on to query purchases.
        if (code == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            BillingHelper.purchaseEnabled = false
            BillingHelper.subscribed = false
            val event = SubscriptionEvent()
            // Kept as the sticky SubscriptionEvent (one per class) and posted.
            EventBus.getDefault().postSticky(event)
            return
        }

        // restore existing purchases
        BillingHelper.billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
            { _, purchases -> purchases.forEach { BillingHelper.verifyPurchase(it) } }
        )
    }

    /**
     * A disconnect does nothing here, so this listener makes no attempt to reconnect.
     */
    override fun onBillingServiceDisconnected() {}
}
