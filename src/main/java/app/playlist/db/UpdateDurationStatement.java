/*
 * Reusable SQL for TrackDao.updateDuration: sets duration, the first parameter, on the row whose
 * id is the second.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateDurationStatement extends SharedSQLiteStatement {
   public UpdateDurationStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "update track set duration = ? where id = ?";
   }
}
