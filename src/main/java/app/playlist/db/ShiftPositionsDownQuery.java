/*
 * Holds the SQL that lowers positions after a start point. Because it uses position > ?, deleting
 * position 2 and shifting by 1 turns 0,1,3,4 into 0,1,2,3.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ShiftPositionsDownQuery extends SharedSQLiteStatement {
    public ShiftPositionsDownQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update playlist_track set position= (position - ?)  WHERE playlist_id= ? AND position > ?";
    }
}
