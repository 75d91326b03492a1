/*
 * One click listener that serves two unrelated views, chosen by type, with three untyped slots
 * whose meaning depends on that type. Type 0 opens a YouTube watch link for the web player's
 * current video through the floating player's dialog. Any other type launches the tracks tab's
 * online-click coroutine on the IO pool, scoped to the fragment's view lifecycle.
 */
package app.player.coroutines;

import android.net.Uri;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.util2.ThreadPools;
import app.norlalio.FloatingPlayer;
import app.norlalio.WebPlayerView;
import app.tracks.OnlineClickCoroutineKt;
import app.tracks.TracksTabFragment;
import com.cydaria.gui.mediabrowser.PlayerLockService;
import kotlin.jvm.internal.Intrinsics;

public final class MultiClickListener implements View.OnClickListener {
    public final int type;
    public final View anchorView;
    /**
     * headerLayout and headerBottomLine are held as Object because their classes differ by type;
     * onClick casts them.
     */
    public final Object headerLayout;
    public final Object headerBottomLine;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                // For type 0, anchorView must be a WebPlayerView, headerLayout a FloatingPlayer
                // and headerBottomLine a PlayerLockService, or these casts throw.
                WebPlayerView webPlayer = (WebPlayerView) this.anchorView;
                FloatingPlayer floatingPlayer = (FloatingPlayer) this.headerLayout;
                PlayerLockService service = (PlayerLockService) this.headerBottomLine;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Uri uri = Uri.parse("https://www.youtube.com/watch?v=" + webPlayer.getYtTrackId());
                Intrinsics.checkNotNullExpressionValue(uri, "parse(\"https://www.youtu\u2026v=\" + ytPlayer.ytTrackId)");
                floatingPlayer.showOpenOnYoutubeDialog(uri);
                break;
            }
            // Any type other than 0 lands here. headerLayout must be a TracksTabFragment and
            // headerBottomLine a View, or the casts throw.
            default: {
                TracksTabFragment fragment = (TracksTabFragment) this.headerLayout;
                View anchor = this.anchorView;
                View bottomLine = (View) this.headerBottomLine;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                LifecycleOwner owner = fragment.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                // The view lifecycle scope cancels the coroutine once the fragment's view is
                // destroyed.
                androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
                // The coroutine runs on ThreadPools.io, so onlineClickCoroutine starts off the
                // main thread.
                kotlinx.coroutines.BuildersKt.launch(scope, ThreadPools.io, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> OnlineClickCoroutineKt.onlineClickCoroutine(fragment, anchor, bottomLine, c));
            }
        }

    }

    /**
     * The parameter order (headerLayout, anchorView, headerBottomLine, type) differs from the
     * field order; callers must follow it.
     */
    public MultiClickListener(Object headerLayout, View anchorView, Object headerBottomLine, int type) {
        this.headerLayout = headerLayout;
        this.anchorView = anchorView;
        this.headerBottomLine = headerBottomLine;
        this.type = type;
    }
}
