package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

/**
 * Strictly greater than: the row at the threshold keeps its position.
 */
public final class ShiftPositionsDownQuery extends j0_2 {
    public ShiftPositionsDownQuery(c0_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "update playlist_track set position= (position - ?)  WHERE playlist_id= ? AND position > ?";
    }
}
