/*
 * Runs after every layout pass of the decor view and looks for views whose content description
 * matches the overflow text. The first time one is found, it sets the activity's
 * privacyPolicyAccepted flag, calls onOverflowMenuShown and acts on at most one pending request.
 * Later layouts do nothing because the flag is already set, and the listener stays registered.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cydaria.MainActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class OverflowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewGroup decorView;
    public final String overflowDescription;
    public final MainActivity activity;

    public OverflowLayoutListener(ViewGroup decorView, String overflowDescription, MainActivity activity) {
        this.decorView = decorView;
        this.overflowDescription = overflowDescription;
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        ViewGroup $decorView = this.decorView;
        String $overflowDescription = this.overflowDescription;
        MainActivity this$0 = this.activity;
        MainActivity.CompanionHolder companion = MainActivity.companion;
        Intrinsics.checkNotNullParameter($decorView, "$decorView");
        Intrinsics.checkNotNullParameter($overflowDescription, "$overflowDescription");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ArrayList<View> outViews = new ArrayList<>();
        // Flag 2 is FIND_VIEWS_WITH_CONTENT_DESCRIPTION, so matching is a case-insensitive
        // contains check on content descriptions.
        $decorView.findViewsWithText(outViews, $overflowDescription, 2);
        if (!outViews.isEmpty() && !this$0.privacyPolicyAccepted) {
            this$0.privacyPolicyAccepted = true;
            this$0.onOverflowMenuShown();
            // Title comes first, then artist, then text. Only the first non-null value is cleared
            // and used; the others stay pending.
            String str = this$0.pendingTitle;
            if (str != null) {
                this$0.pendingTitle = null;
                this$0.searchIfNotBlank(str);
            } else {
                String str2 = this$0.pendingArtist;
                if (str2 != null) {
                    this$0.pendingArtist = null;
                    this$0.searchIfNotBlank(str2);
                } else {
                    String str3 = this$0.pendingText;
                    if (str3 != null) {
                        this$0.pendingText = null;
                        // The text is treated as a URI and opened in a new task, and only when
                        // some activity can handle it, so no ActivityNotFoundException is raised.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str3)).setFlags(268435456);
                        Intrinsics.checkNotNullExpressionValue(intent, "Intent(Intent.ACTION_VIE\u2026t.FLAG_ACTIVITY_NEW_TASK)");
                        if (intent.resolveActivity(this$0.getPackageManager()) != null) {
                            this$0.startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}
