/*
 * Reusable SQL for TrackDao.updateAlbumArt, writing album_art on the row whose id matches the
 * second parameter.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateAlbumArtStatement extends SharedSQLiteStatement {
   public UpdateAlbumArtStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "update track set album_art = ? where id = ?";
   }
}
