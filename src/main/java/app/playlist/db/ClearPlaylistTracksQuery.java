package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

/**
 * Identical SQL to DeletePlaylistTracksQuery. The single placeholder is playlist_id.
 */
public final class ClearPlaylistTracksQuery extends j0_2 {
    public ClearPlaylistTracksQuery(c0_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "delete from playlist_track where playlist_id = ?";
    }
}
