package app.player.coroutines;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.download.AppDispatchers;
import app.playlist.queue.AddToPlaylistDialogTask;
import async.CoroutineLauncher;
import async.CoroutineScopes;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import kotlin.jvm.internal.Intrinsics;
import util.CollectionUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ShowPlaylistDialogRunnable implements Runnable {
    public final PlayerFragment playerFragment;
    public final long trackId;

    @Override
    public final void run() {
        Fragment fragment = this.playerFragment;
        long trackId = this.trackId;
        int flag = PlayerFragment.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // manager is taken from the fragment. Without it, or without an activity, no dialog task
        // starts.
        FragmentManager manager = fragment.u;
        if (fragment.getActivity() != null && manager != null) {
            Activity activity = fragment.getActivity();
            // A finishing or destroyed activity is skipped so no dialog task starts for a screen
            // that is going away.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                Set trackIds = CollectionUtils.setOf(trackId);
                // The task receives a LinkedHashSet holding this single id, with -1 included when
                // there was no track.
                LinkedHashSet selection = new LinkedHashSet<>(trackIds);
                CoroutineScopes scope = CoroutineScopes.instance;
                AppDispatchers dispatchers = AppDispatchers.instance;
                // The task runs on the IO dispatcher in CoroutineScopes.instance rather than in a
                // fragment scope.
                CoroutineLauncher.launch(scope, AppDispatchers.io, new AddToPlaylistDialogTask(activity, selection, manager, null), 2);
            }

        }
    }

    public ShowPlaylistDialogRunnable(PlayerFragment fragment, long trackId) {
        this.playerFragment = fragment;
        this.trackId = trackId;
    }
}
