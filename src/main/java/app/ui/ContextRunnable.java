/*
 * Runnable that performs one deferred action chosen by kind, with arg serving as a message
 * resource id or a player position. Kind 0 shows a long toast when the Context is non-null. Kind 1
 * passes the Context and id to DialogHelper.showLongToast. Any other kind sets the position of the
 * bridge's player to arg.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.download.AppInfo;
import app.norlalio.WebPlayerBridge;
import app.norlalio.WebPlayerView;
import kotlin.jvm.internal.Intrinsics;

public final class ContextRunnable implements Runnable {
    // selects which of the actions below runs
    public final int kind;
    public final int arg;
    public final Object target;

    /**
     * This constructor always fixes kind at 2, so run takes the default branch and arg is used as
     * the player position.
     */
    public ContextRunnable(int i, WebPlayerBridge webPlayerBridge) {
        this.kind = 2;
        this.target = webPlayerBridge;
        this.arg = i;
    }

    /**
     * kind comes from the third argument; passing 2 or more here would cast the Context to
     * WebPlayerBridge and throw ClassCastException.
     */
    public ContextRunnable(Context context, int i, int i2) {
        this.kind = i2;
        this.target = context;
        this.arg = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        int i2 = this.arg;
        switch (i) {
            case 0:
                Context context = (Context) this.target;
                // A null context skips the toast instead of failing.
                if (context != null) {
                    Toast.makeText(context, i2, Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 1:
                Context context2 = (Context) this.target;
                // Unlike kind 0, a null context here fails the Kotlin null check instead of being
                // skipped.
                Intrinsics.checkNotNullParameter(context2, "$context");
                DialogHelper.showLongToast(context2, i2);
                return;
            default:
                WebPlayerBridge webPlayerBridge = (WebPlayerBridge) this.target;
                int stateFlag = WebPlayerView.Companion.getInstanceCount();
                Intrinsics.checkNotNullParameter(webPlayerBridge, "this$0");
                boolean isCommon = AppInfo.isCommon;
                webPlayerBridge.getYtPlayer().setPosition(i2);
                return;
        }
    }
}
