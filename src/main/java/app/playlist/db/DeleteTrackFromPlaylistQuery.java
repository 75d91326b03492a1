package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

/**
 * Deletes all rows pairing one playlist with one media_id, including duplicates.
 */
public final class DeleteTrackFromPlaylistQuery extends j0_2 {
    public DeleteTrackFromPlaylistQuery(c0_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "delete from playlist_track where playlist_id = ? and media_id = ?";
    }
}
