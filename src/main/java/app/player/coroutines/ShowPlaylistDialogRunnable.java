/*
 * Opens the add-to-playlist flow for one track from a player fragment. It first checks that the
 * fragment is attached and its activity is still usable, then wraps the track id in a
 * single-element insertion-ordered set and runs AddToPlaylistDialogTask with the activity and the
 * parent fragment manager. When any check fails, it does nothing.
 */
package app.player.coroutines;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util2.ThreadPools;
import app.playlist.queue.AddToPlaylistDialogTask;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.SetsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ShowPlaylistDialogRunnable implements Runnable {
    public final PlayerFragment playerFragment;
    /**
     * May be -1 when DelayedPlayerUpdate found no current track; it is passed on unchanged.
     */
    public final long trackId;

    @Override
    public final void run() {
        Fragment fragment = this.playerFragment;
        long trackId = this.trackId;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // getParentFragmentManager throws when the fragment is not attached, so it is read only
        // when isAdded holds.
        FragmentManager manager = fragment.isAdded() ? fragment.getParentFragmentManager() : null;
        if (fragment.getActivity() != null && manager != null) {
            Activity activity = fragment.getActivity();
            // A finishing or destroyed activity cannot host the dialog, so the task is skipped.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                Set trackIds = SetsKt.setOf(trackId);
                // The task takes a LinkedHashSet, so the one id is copied into that type.
                LinkedHashSet selection = new LinkedHashSet<>(trackIds);
                // The task runs on the IO dispatcher in GlobalScope rather than in a
                // fragment scope.
                BuildersKt.launch(GlobalScope.INSTANCE, ThreadPools.io, CoroutineStart.DEFAULT, (s, c) -> new AddToPlaylistDialogTask(activity, selection, manager).run(c));
            }

        }
    }

    public ShowPlaylistDialogRunnable(PlayerFragment fragment, long trackId) {
        this.playerFragment = fragment;
        this.trackId = trackId;
    }
}
