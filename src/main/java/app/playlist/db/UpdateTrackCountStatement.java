/*
 * Supplies SQL setting track_count for one playlist id: placeholder 1 takes the new count,
 * placeholder 2 the id.
 */
package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

public final class UpdateTrackCountStatement extends j0_2 {
    public UpdateTrackCountStatement(c0_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        String _query = "update playlist set track_count = ? where id = ?";
        return _query;
    }
}
