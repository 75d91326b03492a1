/*
 * Reusable SQL for TrackDao.updateDownloadStatus; rows matching either the path or the id are
 * updated, so two rows may change.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateDownloadStatusStatement extends SharedSQLiteStatement {
   public UpdateDownloadStatusStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "update track set download_status = ? where path = ? or id = ?";
   }
}
