package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

/**
 * Removes track rows whose playlist no longer exists. It has no placeholders.
 */
public final class DeleteOrphanTracksQuery extends j0_2 {
    public DeleteOrphanTracksQuery(c0_2 __db) {
        super(__db);
    }

    @Override
    public final String b() {
        // NOT EXISTS matches rows whose playlist_id is null as well.
        return "delete from playlist_track where not exists (select * from playlist where playlist.id = playlist_track.playlist_id)";
    }
}
