package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

/**
 * Deletes every track row of one playlist. The only placeholder is playlist_id.
 */
public final class DeletePlaylistTracksQuery extends j0_2 {
    public DeletePlaylistTracksQuery(c0_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "delete from playlist_track where playlist_id = ?";
    }
}
