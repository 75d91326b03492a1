package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

/**
 * Placeholders: the new position first, then the row id being updated.
 */
public final class UpdatePositionQuery extends j0_2 {
    public UpdatePositionQuery(c0_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "update playlist_track set position = ? where id = ?";
    }
}
