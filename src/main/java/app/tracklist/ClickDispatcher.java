package app.tracklist;

import android.view.View;

import app.download.AppDispatchers;

/**
 * One listener class for three actions chosen by index: 0 runs OpenTrackUrlTask, 1 runs
 * RefreshTask, any other value runs SecondLinkLauncher. Each is passed with the owner's
 * lifecycleScope and AppDispatchers.io.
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
                a8.i_2.f(owner, "this$0");
                i8.e_2.a(owner.lifecycleScope, AppDispatchers.io, new OpenTrackUrlTask(owner, null), 2);
                break;
            }
            case 1:
            {
                TrackListAdapter owner1 = this.owner;
                a8.i_2.f(owner1, "this$0");
                i8.e_2.a(owner1.lifecycleScope, AppDispatchers.io, new RefreshTask(owner1, null), 2);
                break;
            }
            default:
            {
                TrackListAdapter owner2 = this.owner;
                a8.i_2.f(owner2, "this$0");
                i8.e_2.a(owner2.lifecycleScope, AppDispatchers.io, new SecondLinkLauncher(owner2, null), 2);
            }
        }
    }
}
