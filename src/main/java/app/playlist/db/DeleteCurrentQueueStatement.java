/*
 * Supplies, through b(), the SQL that removes every playlist row whose type is CURRENT_QUEUE,
 * binding nothing.
 */
package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

public final class DeleteCurrentQueueStatement extends j0_2 {
    public DeleteCurrentQueueStatement(c0_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        String _query = "DELETE FROM playlist WHERE type ='CURRENT_QUEUE'";
        return _query;
    }
}
