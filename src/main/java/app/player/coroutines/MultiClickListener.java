package app.player.coroutines;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.s0_2;
import androidx.lifecycle.LifecycleOwner;

import app.download.AppDispatchers;
import app.norlalio.FloatingPlayer;
import app.norlalio.WebPlayerView;
import app.tracks.OnlineClickCoroutine;
import app.tracks.TrackListFragment;
import async.CoroutineLauncher;
import com.cydaria.gui.mediabrowser.PlayerLockService;
import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves two click handlers, chosen by type. The three loosely typed fields are cast
 * differently per type, so the constructor arguments must match the type passed.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int type;
    public final View anchorView;
    public final Object headerLayout;
    public final Object headerBottomLine;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                WebPlayerView webPlayer = (WebPlayerView) this.anchorView;
                FloatingPlayer floatingPlayer = (FloatingPlayer) this.headerLayout;
                PlayerLockService service = (PlayerLockService) this.headerBottomLine;
                int flag = PlayerLockService.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(service, "this$0");
                // This builds a YouTube watch link from the player's current track id and hands it
                // to the floating player to open.
                Uri uri = Uri.parse("https://www.youtube.com/watch?v=" + webPlayer.getYtTrackId());
                Intrinsics.checkNotNullExpressionValue(uri, "parse(\"https://www.youtu\u2026v=\" + ytPlayer.ytTrackId)");
                floatingPlayer.openLink(uri, new s0_2(service, 6));
                break;
            }
            // Any type other than 0 lands here. headerLayout must be a TrackListFragment and
            // headerBottomLine a View, or the casts throw.
            default: {
                TrackListFragment fragment = (TrackListFragment) this.headerLayout;
                View anchor = this.anchorView;
                View bottomLine = (View) this.headerBottomLine;
                int id = TrackListFragment.DEFAULT_ID;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // getViewLifecycleOwner() throws when the fragment has no view, so this click must
                // arrive while the view exists.
                LifecycleOwner owner = fragment.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                androidx.lifecycle.n_2 scope = androidx.activity.k_2.m(owner);
                AppDispatchers dispatchers = AppDispatchers.instance;
                // The click work is launched on the IO dispatcher rather than run on the click
                // thread.
                CoroutineLauncher.launch(scope, AppDispatchers.io, new OnlineClickCoroutine(fragment, anchor, bottomLine, null), 2);
            }
        }

    }

    public MultiClickListener(Object headerLayout, View anchorView, Object headerBottomLine, int type) {
        this.headerLayout = headerLayout;
        this.anchorView = anchorView;
        this.headerBottomLine = headerBottomLine;
        this.type = type;
    }
}
