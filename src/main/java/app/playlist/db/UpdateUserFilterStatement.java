/*
 * Supplies SQL setting user_filter for one playlist id: placeholder 1 takes the new text,
 * placeholder 2 the id.
 */
package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

public final class UpdateUserFilterStatement extends j0_2 {
    public UpdateUserFilterStatement(c0_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        String _query = "update playlist set user_filter = ? where id = ?";
        return _query;
    }
}
