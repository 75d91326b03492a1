package app.tracklist;

import android.view.MenuItem;

import com.cydaria.MainActivity;
import app.download.AppDispatchers;
import app.youtube.Track;

/**
 * Captures the row's tracks and position when the menu is built; each click passes a new
 * TrackMenuHandler for the chosen item, with owner.lifecycleScope and AppDispatchers.io.
 */
public final class MenuItemClickListener implements androidx.appcompat.widget.c0_2.b_2 {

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
    public final void onMenuItemClick(MenuItem item) {
        TrackListAdapter owner = this.owner;
        MainActivity activity = this.activity;
        Track ytTrack = this.ytTrack;
        Track track = this.track;
        int position = this.position;
        a8.i_2.f(owner, "this$0");
        a8.i_2.f(ytTrack, "$ytTrack");
        a8.i_2.f(track, "$track");
        a8.i_2.f(item, "item");
        i8.e_2.a(owner.lifecycleScope, AppDispatchers.io, new TrackMenuHandler(item, activity, ytTrack, owner, track, position, null), 2);
    }
}
