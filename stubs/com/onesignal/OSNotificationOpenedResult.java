// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal), which is not served here.
package com.onesignal;

/** The notification a user opened. */
public class OSNotificationOpenedResult {
    private final OSNotification notification;

    public OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
