package app.tracklist;

import java.util.ArrayList;
import java.util.List;

import model.Track;
import app.playlist.PlaylistUtil;

public final class ResultCallback2 implements PlaylistUtil.PlaylistCallback {

    public final TrackListAdapter owner;

    public ResultCallback2(TrackListAdapter owner0) {
        owner = owner0;
    }

    @Override
    public final void onPlaylistUpdated(long playlistId, String nextToken, List<Track> items) {
        // A null token becomes "end", so nextPageToken is never null after an update.
        owner.setNextPageToken(nextToken == null ? "end" : nextToken);
        owner.setPlaylistId(playlistId);
        // Hands the items to mainHandler rather than touching the adapter here.
        // (TrackUpdateTask kind 5 in the first commit: the rows go to setTracks; a null list as an empty one)
        owner.getMainHandler().post(() -> owner.setTracks(items == null ? new ArrayList<>() : Track.convert(items)));
    }
}
