/* Stand-in for Google Play Billing (com.android.billingclient:billing), which is not served here. The store is never reachable, so every account is unpaid. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
