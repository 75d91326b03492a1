/* Stand-in for Google Play Billing (com.android.billingclient:billing), which is not served here. The store is never reachable, so every account is unpaid. */
package com.android.billingclient.api;

/** The product a purchase screen would be opened for. */
public final class BillingFlowParams {
    private final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) { this.skuDetails = skuDetails; }

    public SkuDetails getSkuDetails() { return skuDetails; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private SkuDetails skuDetails;

        private Builder() {}

        public Builder setSkuDetails(SkuDetails skuDetails) { this.skuDetails = skuDetails; return this; }

        public BillingFlowParams build() { return new BillingFlowParams(skuDetails); }
    }
}
