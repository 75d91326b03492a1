// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal), which is not served here.
package com.onesignal;

import org.json.JSONObject;

/** A received notification: only its additional data. */
public class OSNotification {
    private final JSONObject additionalData;

    public OSNotification(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
