// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal), which is not served here.
// Only the members the app calls; no push messages are received, so no handler is ever called.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    private static String appId;
    private static OSNotificationOpenedHandler openedHandler;

    private OneSignal() {
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }
}
