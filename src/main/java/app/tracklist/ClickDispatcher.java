package app.tracklist;

import android.view.View;

import app.util2.ThreadPools;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * One listener class for three actions chosen by index: 0 runs OpenTrackUrlTask, 1 runs
 * RefreshTask (here SecondLinkLauncher), any other value runs SecondLinkLauncher. Each is passed
 * with the owner's lifecycleScope and ThreadPools.io.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final int index;
    public final TrackListAdapter owner;

    public ClickDispatcher(TrackListAdapter owner0, int index0) {
        index = index0;
        owner = owner0;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
            {
                TrackListAdapter owner = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                BuildersKt.launch(owner.getLifecycleScope(), ThreadPools.io, CoroutineStart.DEFAULT, (s, c) -> OpenTrackUrlTaskKt.openTrackUrl(owner, c));
                break;
            }
            case 1:
            {
                TrackListAdapter owner1 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner1, "this$0");
                // the radio search, as in the default branch (the tree has one class for it)
                BuildersKt.launch(owner1.getLifecycleScope(), ThreadPools.io, CoroutineStart.DEFAULT, (s, c) -> new SecondLinkLauncher(owner1).launch(c));
                break;
            }
            default:
            {
                TrackListAdapter owner2 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner2, "this$0");
                BuildersKt.launch(owner2.getLifecycleScope(), ThreadPools.io, CoroutineStart.DEFAULT, (s, c) -> new SecondLinkLauncher(owner2).launch(c));
            }
        }
    }
}
