package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import app.events.SubscriptionEvent
import app.helper.AppHelpers
import qb.e_2

class BillingSetupListener : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        val code = result.responseCode
        AppHelpers.logEvent("billing_response_code_$code", null)

        if (code == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            BillingHelper.purchaseEnabled = false
            BillingHelper.subscribed = false
            val event = SubscriptionEvent()
            val bus = e_2.b()
            synchronized(bus.c) {
                bus.c.put(SubscriptionEvent::class.java, event)
            }
            bus.e(event)
            return
        }

        // restore existing purchases
        BillingHelper.billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
            { _, purchases -> purchases.forEach { BillingHelper.verifyPurchase(it) } }
        )
    }

    override fun onBillingServiceDisconnected() {}
}
