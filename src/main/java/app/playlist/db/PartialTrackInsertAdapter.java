/*
 * Tells Room how to insert a Track into the track table for TrackDao.insertPartialTrack.
 * createQuery supplies an INSERT OR IGNORE over sixteen columns, and bind fills its sixteen
 * placeholders from one Track, binding SQL NULL for absent strings. Columns the statement does not
 * list are left to the table definition.
 */
package app.playlist.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.youtube.Track;

public final class PartialTrackInsertAdapter extends EntityInsertionAdapter<Track> {
   public PartialTrackInsertAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      // nullif(?, 0) turns an id of 0 into NULL, so an unsaved Track does not store a literal 0
      // key; OR IGNORE makes a constraint violation skip the row instead of failing, and
      // insertAndReturnId then reports -1.
      return "INSERT OR IGNORE INTO `track` (`id`,`path`,`artist`,`artist_lower`,`album`,`album_lower`,`title`,`title_lower`,`published`,`duration_text`,`license`,`tags`,`album_art_web`,`artist_art`,`download_status`,`provider`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Track entity) {
      // Placeholder order must match the column list, and Track fields land in differently named
      // columns: genre goes into artist_lower, fileUrl into album_lower, description into
      // title_lower, source into duration_text and checksum into artist_art. TrackDao's positional
      // readers map those columns back to the same fields, so a Track survives the round trip.
      statement.bindLong(1, entity.getId());
      if (entity.getPath() == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, entity.getPath());
      }

      if (entity.getArtistName() == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, entity.getArtistName());
      }

      if (entity.getGenre() == null) {
         statement.bindNull(4);
      } else {
         statement.bindString(4, entity.getGenre());
      }

      if (entity.getAlbumName() == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, entity.getAlbumName());
      }

      if (entity.getFileUrl() == null) {
         statement.bindNull(6);
      } else {
         statement.bindString(6, entity.getFileUrl());
      }

      if (entity.getTitle() == null) {
         statement.bindNull(7);
      } else {
         statement.bindString(7, entity.getTitle());
      }

      if (entity.getDescription() == null) {
         statement.bindNull(8);
      } else {
         statement.bindString(8, entity.getDescription());
      }

      statement.bindLong(9, (long)entity.getDateAdded());
      if (entity.getSource() == null) {
         statement.bindNull(10);
      } else {
         statement.bindString(10, entity.getSource());
      }

      if (entity.getCodec() == null) {
         statement.bindNull(11);
      } else {
         statement.bindString(11, entity.getCodec());
      }

      if (entity.getQuality() == null) {
         statement.bindNull(12);
      } else {
         statement.bindString(12, entity.getQuality());
      }

      if (entity.getThumbnailUrl() == null) {
         statement.bindNull(13);
      } else {
         statement.bindString(13, entity.getThumbnailUrl());
      }

      if (entity.getChecksum() == null) {
         statement.bindNull(14);
      } else {
         statement.bindString(14, entity.getChecksum());
      }

      // state and type are written as integers, state into download_status and type into provider.
      statement.bindLong(15, (long)entity.getState());
      statement.bindLong(16, (long)entity.getType());
   }
}
