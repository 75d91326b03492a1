/*
 * Holds the SQL that adds one playlist_track row. Its placeholders take the playlist id, media id
 * and position, in that order.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class InsertTrackQuery extends SharedSQLiteStatement {
    public InsertTrackQuery(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "insert into playlist_track (playlist_id, media_id, position) values (?, ?, ?) ";
    }
}
