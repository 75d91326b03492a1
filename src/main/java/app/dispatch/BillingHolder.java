/*
 * Pairs two untyped values: either a context with a billing wrapper built from this holder and a
 * listener, or a billing result with its list.
 */
package app.dispatch;

import android.content.Context;

import java.util.List;

public final class BillingHolder {
    public final Object first;
    public final Object second;

    public BillingHolder(Context context, com.android.billingclient.api.i_2 listener) {
        this.first = context;
        this.second = new com.android.billingclient.api.a0_2(this, listener);
    }

    public BillingHolder(com.android.billingclient.api.f_2 result, List list) {
        this.first = list;
        this.second = result;
    }
}
