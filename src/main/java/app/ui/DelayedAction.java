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
import session.PlaybackSession;

public final class DelayedAction implements Runnable {
    // selects which of the actions below runs
    public final int kind;
    public final int arg;
    public final Object target;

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
                PlayerService.Companion companion = PlayerService.zeroListBuilder;
                Intrinsics.checkNotNullParameter(playerService, "this$0");
                if (playerService.getSession() != null) {
                    if (i3 == 0) {
                        Scrobbler session = playerService.getSession();
                        if (session != null) {
                            ((PlaybackSession) session).setMode(playerService.currentTrackId, 0);
                        }
                    } else if (i3 == 1) {
                        Scrobbler session = playerService.getSession();
                        if (session != null) {
                            ((PlaybackSession) session).setMode(playerService.currentTrackId, 2);
                        }
                    } else if (i3 == 2) {
                        Scrobbler session = playerService.getSession();
                        if (session != null) {
                            ((PlaybackSession) session).setMode(playerService.currentTrackId, 3);
                        }
                    }
                }
                return;
            default:
                FloatingPlayer floatingPlayer = (FloatingPlayer) this.target;
                int i4 = this.arg;
                FloatingPlayer.Lock2 lock2 = FloatingPlayer.lock;
                Intrinsics.checkNotNullParameter(floatingPlayer, "this$0");
                WebPlayerView webPlayerView = floatingPlayer.webPlayerView;
                Intrinsics.checkNotNull(webPlayerView);
                webPlayerView.setPreventPausing(true);
                FloatingPlayer.mainHandler.postDelayed(new ResumeRunnable(floatingPlayer, 0), 500L);
                if (floatingPlayer.removeViewSafely(floatingPlayer.floatingLayout)) {
                    WindowManager.LayoutParams layoutParams = floatingPlayer.windowParams;
                    Intrinsics.checkNotNull(layoutParams);
                    layoutParams.type = i4;
                    ViewGroup viewGroup = floatingPlayer.youtubeContainer;
                    Intrinsics.checkNotNull(viewGroup);
                    viewGroup.removeView(floatingPlayer.webPlayerView);
                    floatingPlayer.createFloatingView();
                    floatingPlayer.applyLayout(false);
                    View view2 = floatingPlayer.webPlayerView;
                    Intrinsics.checkNotNull(view2);
                    view2.setVisibility(0);
                    return;
                }
                return;
        }
    }
}
