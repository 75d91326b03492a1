/*
 * Forwards a fixed start and end pair to onPagerItemClick of the owner's callbacks on every click;
 * the callbacks object is fetched from the owner at click time, not when the listener is made.
 */
package app.tracklist;

import android.view.View;

public final class RangeClickListener implements View.OnClickListener {

    public final int start;
    public final int end;
    public final TrackListAdapter owner;

    public RangeClickListener(TrackListAdapter owner0, int start0, int end0) {
        owner = owner0;
        start = start0;
        end = end0;
    }

    @Override
    public final void onClick(View v) {
        TrackListAdapter owner = this.owner;
        int start = this.start;
        int end = this.end;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.getCallbacks().onPagerItemClick(start, end);
    }
}
