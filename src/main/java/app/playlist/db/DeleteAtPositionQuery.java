/*
 * Holds the SQL that deletes the playlist_track row in one playlist at one exact position. The
 * placeholders are the playlist id, then the position.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAtPositionQuery extends SharedSQLiteStatement {
    public DeleteAtPositionQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from playlist_track where playlist_id = ? and position = ?";
    }
}
