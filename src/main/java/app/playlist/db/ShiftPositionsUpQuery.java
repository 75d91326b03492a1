/*
 * Holds the SQL that raises positions from a start point. Because it uses position >= ?, shifting
 * from 2 by 1 turns 0,1,2,3 into 0,1,3,4.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ShiftPositionsUpQuery extends SharedSQLiteStatement {
    public ShiftPositionsUpQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update playlist_track set position= (position + ?)  WHERE playlist_id= ? AND position >= ?";
    }
}
