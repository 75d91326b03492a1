/*
 * Reusable SQL for TrackDao.deleteByPathExcludingId: removes every track row at a path except the
 * row with the given id.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByPathExcludingIdStatement extends SharedSQLiteStatement {
   public DeleteByPathExcludingIdStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "delete from track where path = ? and id != ?";
   }
}
