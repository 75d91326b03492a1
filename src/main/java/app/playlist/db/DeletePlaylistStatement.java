/*
 * Supplies, through b(), the SQL that deletes the playlist row whose id fills its single
 * placeholder.
 */
package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

public final class DeletePlaylistStatement extends j0_2 {
    public DeletePlaylistStatement(c0_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        String _query = "delete from playlist where id = ?";
        return _query;
    }
}
