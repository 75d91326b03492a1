/* Stand-in for an internal helper of the AppLovin SDK (com.applovin:applovin-sdk), which is not served here. */
package com.applovin.impl.sdk.utils;

import android.content.Context;

public final class j_2 {
    private j_2() {}

    /** The SDK is absent, so it has nothing to set up for this context. */
    public static void a(Context context) {}
}
