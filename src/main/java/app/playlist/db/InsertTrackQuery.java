package app.playlist.db;

import app.dispatch.c0_2;
import app.dispatch.j0_2;

/**
 * Three placeholders bound in order: playlist_id, media_id, position. The id column is omitted.
 */
public final class InsertTrackQuery extends j0_2 {
    public InsertTrackQuery(c0_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        return "insert into playlist_track (playlist_id, media_id, position) values (?, ?, ?) ";
    }
}
