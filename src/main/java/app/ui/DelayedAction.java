/*
 * Runnable that carries out one delayed UI or playback action picked by kind, with arg as its
 * parameter: a toast message id, a view visibility, a session mode selector or a window type.
 * Kinds 0 and 1 do nothing when their target is null. Kind 2 maps arg 0, 1 and 2 to scrobbler
 * modes 0, 2 and 3 for the current track. Any other kind rebuilds the FloatingPlayer's floating
 * view under a new window type.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.cydaria.playback.PlayerService;

import app.norlalio.FloatingPlayer;
import app.norlalio.ResumeRunnable;
import app.norlalio.WebPlayerView;
import kotlin.jvm.internal.Intrinsics;
import scrobble.Scrobbler;

public final class DelayedAction implements Runnable {
    // selects which of the actions below runs
    public final int kind;
    public final int arg;
    public final Object target;

    /**
     * obj must have the type that the chosen kind casts to: Context for 0, View for 1,
     * PlayerService for 2 and FloatingPlayer otherwise.
     */
    public DelayedAction(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.arg = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Context context = (Context) this.target;
                int i = this.arg;
                if (context != null) {
                    Toast.makeText(context, i, Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 1:
                View view = (View) this.target;
                int i2 = this.arg;
                if (view != null) {
                    view.setVisibility(i2);
                    return;
                }
                return;
            case 2:
                PlayerService playerService = (PlayerService) this.target;
                int i3 = this.arg;
                Intrinsics.checkNotNullParameter(playerService, "this$0");
                // Nothing happens without a session. Each branch fetches the session again and
                // re-checks it for null before using it.
                if (playerService.getSession() != null) {
                    // For example, arg 1 sets mode 2 on the current track. Any arg outside 0 to 2
                    // leaves the session unchanged.
                    if (i3 == 0) {
                        Scrobbler session = playerService.getSession();
                        if (session != null) {
                            session.setMode(playerService.getCurrentTrackId(), 0);
                        }
                    } else if (i3 == 1) {
                        Scrobbler session = playerService.getSession();
                        if (session != null) {
                            session.setMode(playerService.getCurrentTrackId(), 2);
                        }
                    } else if (i3 == 2) {
                        Scrobbler session = playerService.getSession();
                        if (session != null) {
                            session.setMode(playerService.getCurrentTrackId(), 3);
                        }
                    }
                }
                return;
            default:
                FloatingPlayer floatingPlayer = (FloatingPlayer) this.target;
                int i4 = this.arg;
                Intrinsics.checkNotNullParameter(floatingPlayer, "this$0");
                WebPlayerView webPlayerView = floatingPlayer.getWebPlayerView();
                Intrinsics.checkNotNull(webPlayerView);
                // Pausing is suppressed while the view is detached and reattached, and a
                // ResumeRunnable is posted on the main handler to run 500 ms later.
                webPlayerView.setPreventPausing(true);
                FloatingPlayer.mainHandler.postDelayed(new ResumeRunnable(floatingPlayer, 0), 500L);
                // The new type is applied and the view rebuilt only when the floating view was
                // actually removed from the window. Otherwise the layout and window type stay as
                // they were.
                if (floatingPlayer.removeViewFromWindow(floatingPlayer.getFloatingView())) {
                    WindowManager.LayoutParams layoutParams = floatingPlayer.getWindowParams();
                    Intrinsics.checkNotNull(layoutParams);
                    // arg becomes the window type in the shared layout params before the view is
                    // inflated again.
                    layoutParams.type = i4;
                    ViewGroup viewGroup = floatingPlayer.getYoutubePlayerContainer();
                    Intrinsics.checkNotNull(viewGroup);
                    // The web player view leaves its old container before inflateFloatingView
                    // runs. It is then laid out and made visible again.
                    viewGroup.removeView(floatingPlayer.getWebPlayerView());
                    floatingPlayer.inflateFloatingView();
                    floatingPlayer.updateLayout(false);
                    View view2 = floatingPlayer.getWebPlayerView();
                    Intrinsics.checkNotNull(view2);
                    view2.setVisibility(View.VISIBLE);
                    return;
                }
                return;
        }
    }
}
