package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

/**
 * Deletes rows at one position. Later positions are not renumbered afterward.
 */
public final class DeleteAtPositionQuery extends j0_2 {
    public DeleteAtPositionQuery(c0_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "delete from playlist_track where playlist_id = ? and position = ?";
    }
}
