/*
 * Serves two callbacks for MainActivity: a dialog button that opens the Play Store listing for the
 * Google Play services package, and a OneSignal handler for opened push notifications. The push
 * handler copies optional keys from the notification's additional data into the activity's pending
 * fields, then may request a fresh layout so those fields get acted on.
 */
package app.ui.handlers;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydaria.MainActivity;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import app.download.AppUtils;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationClickHandler implements MaterialDialog.SingleButtonCallback, OneSignal.OSNotificationOpenedHandler {
    public final MainActivity activity;

    public NotificationClickHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Every button routed here, whatever its action, ends in the Play Store call.
        c();
    }

    public void c() {
        MainActivity mainActivity = this.activity;
        MainActivity.CompanionHolder companion = MainActivity.companion;
        // Throws before the store is opened if the handler was built with a null activity.
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        AppUtils.INSTANCE.openPlayStore(mainActivity, "com.google.android.gms");
    }

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        MainActivity mainActivity = this.activity;
        MainActivity.CompanionHolder companion = MainActivity.companion;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        JSONObject additionalData = result.getNotification().getAdditionalData();
        // Without additional data the pending fields keep their earlier values and only the layout
        // step below runs.
        if (additionalData != null) {
            // optString with a null fallback returns null for a missing key, so absent keys leave
            // their field untouched, e.g. a push carrying only playlist_id changes pendingTitle
            // alone.
            String optString = additionalData.optString("open_url", null);
            if (optString != null) {
                mainActivity.pendingText = optString;
            }
            String optString2 = additionalData.optString("playlist_id", null);
            if (optString2 != null) {
                mainActivity.pendingTitle = optString2;
            }
            String optString3 = additionalData.optString("playlist_sc_id", null);
            if (optString3 != null) {
                mainActivity.pendingArtist = optString3;
            }
        }
        // OverflowLayoutListener acts on the pending fields at the first layout that shows the overflow button;
        // a push opened once that has passed is acted on at the next layout.
        if (mainActivity.privacyPolicyAccepted) {
            // Clearing the flag before requestLayout keeps this branch from firing again until the
            // flag is set once more.
            mainActivity.privacyPolicyAccepted = false;
            mainActivity.getWindow().getDecorView().requestLayout();
        }
    }
}
