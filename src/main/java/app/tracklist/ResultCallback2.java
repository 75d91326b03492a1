package app.tracklist;

import java.util.List;

import app.model.PlaylistEntry;
import app.playlist.PlaylistUtil;
import app.tasks.TrackUpdateTask;

public final class ResultCallback2 implements PlaylistUtil.PlaylistCallback {

    public final TrackListAdapter owner;

    public ResultCallback2(TrackListAdapter owner0) {
        owner = owner0;
    }

    @Override
    public final void onPlaylistUpdated(long playlistId, String nextToken, List<PlaylistEntry> items) {
        // A null token becomes "end", so nextPageToken is never null after an update.
        owner.nextPageToken = nextToken == null ? "end" : nextToken;
        owner.playlistId = playlistId;
        // Hands the items to mainHandler rather than touching the adapter here.
        owner.mainHandler.post(new TrackUpdateTask(items, owner, 5));
    }
}
