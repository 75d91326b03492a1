/*
 * Reusable SQL for TrackDao.deleteByPath: removes every track row whose path equals the parameter
 * exactly.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByPathStatement extends SharedSQLiteStatement {
   public DeleteByPathStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "delete from track where path = ? ";
   }
}
