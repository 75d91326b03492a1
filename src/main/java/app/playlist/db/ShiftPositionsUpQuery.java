package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

/**
 * The amount binds first. Rows at or above the threshold move up.
 */
public final class ShiftPositionsUpQuery extends j0_2 {
    public ShiftPositionsUpQuery(c0_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "update playlist_track set position= (position + ?)  WHERE playlist_id= ? AND position >= ?";
    }
}
