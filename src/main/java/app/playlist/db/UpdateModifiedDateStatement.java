/*
 * Supplies SQL setting modified_date for one playlist id: placeholder 1 takes the new value,
 * placeholder 2 the id.
 */
package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

public final class UpdateModifiedDateStatement extends j0_2 {
    public UpdateModifiedDateStatement(c0_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        String _query = "update playlist set modified_date = ? where id = ?";
        return _query;
    }
}
