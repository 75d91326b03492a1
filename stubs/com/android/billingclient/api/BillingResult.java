/* Stand-in for Google Play Billing (com.android.billingclient:billing), which is not served here. The store is never reachable, so every account is unpaid. */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() { return responseCode; }

    public String getDebugMessage() { return debugMessage; }

    static BillingResult unavailable() {
        return new BillingResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable");
    }
}
