/*
 * Supplies SQL setting description for one playlist id: placeholder 1 takes the new text,
 * placeholder 2 the id.
 */
package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

public final class UpdateDescriptionStatement extends j0_2 {
    public UpdateDescriptionStatement(c0_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        String _query = "update playlist set description = ? where id = ?";
        return _query;
    }
}
