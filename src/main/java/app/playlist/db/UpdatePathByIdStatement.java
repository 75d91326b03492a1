/*
 * Reusable SQL for TrackDao.updatePathById: sets path and sort_path and resets scanned to 0 on the
 * row with the given id.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdatePathByIdStatement extends SharedSQLiteStatement {
   public UpdatePathByIdStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "update track set path = ?, scanned = 0, sort_path = ? where id = ? ";
   }
}
