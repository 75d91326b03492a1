/*
 * Handles a click on a track row's popup menu. The activity, both tracks and the row position are
 * fixed when the listener is made. onMenuItemClick only starts background work and reports the
 * click as handled, leaving the choice of action for the item to TrackMenuHandler.
 */
package app.tracklist;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.cydaria.MainActivity;
import app.util2.ThreadPools;
import app.youtube.Track;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Captures the row's tracks and position when the menu is built; each click passes a new
 * TrackMenuHandler for the chosen item, with owner.lifecycleScope and ThreadPools.io.
 */
public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final MainActivity activity;
    public final Track ytTrack;
    public final Track track;
    public final int position;
    public final TrackListAdapter owner;

    public MenuItemClickListener(TrackListAdapter owner0, MainActivity activity0, Track ytTrack0, Track track0, int position0) {
        owner = owner0;
        activity = activity0;
        ytTrack = ytTrack0;
        track = track0;
        position = position0;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        TrackListAdapter owner = this.owner;
        MainActivity activity = this.activity;
        Track ytTrack = this.ytTrack;
        Track track = this.track;
        int position = this.position;
        // activity is passed on without a null check, unlike the other captured values.
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(ytTrack, "$ytTrack");
        Intrinsics.checkNotNullParameter(track, "$track");
        Intrinsics.checkNotNullParameter(item, "item");
        BuildersKt.launch(owner.getLifecycleScope(), ThreadPools.io, CoroutineStart.DEFAULT, (s, c) -> new TrackMenuHandler(item, activity, ytTrack, owner, track, position).invokeSuspend(c));
        // Returns true at once, before the handler has run, so every item counts as consumed.
        return true;
    }
}
