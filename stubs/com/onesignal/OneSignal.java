// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal), which is not served here.
// Only the members the app calls; no push messages are received: a handler is called only for an open a
// run or test makes with userOpened.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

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
        // As the SDK does for the push that launched the app: an open waiting for a handler goes to it now.
        if (handler != null && waitingOpen != null) {
            OSNotificationOpenedResult open = waitingOpen;
            waitingOpen = null;
            handler.notificationOpened(open);
        }
    }

    private static OSNotificationOpenedResult waitingOpen;

    /**
     * What a run or test does when the user opens a push carrying additionalData: the handler gets it now,
     * or when the app sets one.
     */
    public static void userOpened(JSONObject additionalData) {
        OSNotificationOpenedResult open = new OSNotificationOpenedResult(new OSNotification(additionalData));
        if (openedHandler != null) {
            openedHandler.notificationOpened(open);
        } else {
            waitingOpen = open;
        }
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }
}
