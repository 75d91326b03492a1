/*
 * On dialog confirmation, plays the track at the captured index of the captured list by starting a
 * PlayTrackTask for its path on the current PlayerService.
 */
package app.tracklist;

import com.cydaria.playback.PlayerService;

import java.util.List;

import app.dialogs.Dialog2;
import app.playback.PlayTrackTask;
import app.playback.PlaybackHolder;
import app.youtube.Track;

public final class PlaybackRunnable implements Dialog2.Callback {

    public final List<Track> tracks;
    public final int index;

    public PlaybackRunnable(List<Track> items, int pos) {
        tracks = items;
        index = pos;
    }

    @Override
    public final void onConfirm() {
        List<Track> items = this.tracks;
        int pos = this.index;
        String TAG = TrackListFragment.TAG;
        // The index must lie within the list, or get throws.
        Track track = items.get(pos);
        if (track != null) {
            String uri = track.path;
            if (uri != null) {
                PlayerService service = PlaybackHolder.currentService;
                // A null track, a null path or an absent service ends the call with nothing
                // played.
                if (service != null) {
                    i8.e_2.a(androidx.activity.k_2.m(service), m8.l_2.a, new PlayTrackTask(service, uri, null), 2);
                }
            }
        }
    }
}
