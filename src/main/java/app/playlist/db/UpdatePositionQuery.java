/*
 * Holds the SQL that sets one row's position by its primary key id. The new position comes first,
 * then the id.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdatePositionQuery extends SharedSQLiteStatement {
    public UpdatePositionQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update playlist_track set position = ? where id = ?";
    }
}
