/*
 * Tells Room how to insert a full PlaylistTrack row for TrackDao.insertTrack and insertTracks.
 * createQuery gives an INSERT OR IGNORE over twenty-nine columns, and bind fills the twenty-nine
 * placeholders from one entity in the same order. Each string field is bound as SQL NULL when
 * absent, while every numeric field is bound unconditionally and so never goes in as NULL.
 */
package app.playlist.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.playlist.entity.PlaylistTrack;

public final class TrackInsertAdapter extends EntityInsertionAdapter<PlaylistTrack> {
   public TrackInsertAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      // nullif(?, 0) sends NULL when the id is 0, so a new entity does not store a literal 0 key.
      // OR IGNORE makes a row that hits a constraint be skipped, and executeInsert then reports -1
      // to the caller.
      return "INSERT OR IGNORE INTO `track` (`id`,`path`,`duration`,`artist`,`album`,`title`,`title_lower`,`description`,`genre`,`artist_lower`,`album_lower`,`genre_lower`,`coverart_path`,`scanned`,`listened`,`flag`,`visible`,`provider`,`modified`,`sort_path`,`duration_text`,`artist_art`,`album_art`,`album_art_web`,`artist_art_web`,`tags`,`download_status`,`license`,`content_path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, PlaylistTrack entity) {
      // Indexes count from 1 and follow the column list exactly. Adding a column means adding it
      // to the SQL and shifting every later index here, since bind works by position, not by name.
      statement.bindLong(1, entity.getId());
      if (entity.getPath() == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, entity.getPath());
      }

      statement.bindLong(3, entity.getDuration());
      if (entity.getArtist() == null) {
         statement.bindNull(4);
      } else {
         statement.bindString(4, entity.getArtist());
      }

      if (entity.getAlbum() == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, entity.getAlbum());
      }

      if (entity.getTitle() == null) {
         statement.bindNull(6);
      } else {
         statement.bindString(6, entity.getTitle());
      }

      if (entity.getTitleLower() == null) {
         statement.bindNull(7);
      } else {
         statement.bindString(7, entity.getTitleLower());
      }

      if (entity.getDescription() == null) {
         statement.bindNull(8);
      } else {
         statement.bindString(8, entity.getDescription());
      }

      if (entity.getGenre() == null) {
         statement.bindNull(9);
      } else {
         statement.bindString(9, entity.getGenre());
      }

      if (entity.getArtistLower() == null) {
         statement.bindNull(10);
      } else {
         statement.bindString(10, entity.getArtistLower());
      }

      if (entity.getAlbumLower() == null) {
         statement.bindNull(11);
      } else {
         statement.bindString(11, entity.getAlbumLower());
      }

      if (entity.getGenreLower() == null) {
         statement.bindNull(12);
      } else {
         statement.bindString(12, entity.getGenreLower());
      }

      if (entity.getCoverArtPath() == null) {
         statement.bindNull(13);
      } else {
         statement.bindString(13, entity.getCoverArtPath());
      }

      // scanned is the column that TrackDao.updatePathById later resets to 0 when a row's path
      // changes.
      statement.bindLong(14, (long)entity.getScanned());
      statement.bindLong(15, (long)entity.getListened());
      statement.bindLong(16, (long)entity.getFlag());
      // visible is the column getAlbums, getGenres and both artist lists filter on with "visible =
      // 1", so a row inserted with any other value is left out of those lists.
      statement.bindLong(17, (long)entity.getVisible());
      statement.bindLong(18, (long)entity.getProvider());
      statement.bindLong(19, entity.getModified());
      if (entity.getSortPath() == null) {
         statement.bindNull(20);
      } else {
         statement.bindString(20, entity.getSortPath());
      }

      if (entity.getDurationText() == null) {
         statement.bindNull(21);
      } else {
         statement.bindString(21, entity.getDurationText());
      }

      if (entity.getArtistArt() == null) {
         statement.bindNull(22);
      } else {
         statement.bindString(22, entity.getArtistArt());
      }

      if (entity.getAlbumArt() == null) {
         statement.bindNull(23);
      } else {
         statement.bindString(23, entity.getAlbumArt());
      }

      if (entity.getAlbumArtWeb() == null) {
         statement.bindNull(24);
      } else {
         statement.bindString(24, entity.getAlbumArtWeb());
      }

      if (entity.getArtistArtWeb() == null) {
         statement.bindNull(25);
      } else {
         statement.bindString(25, entity.getArtistArtWeb());
      }

      if (entity.getTags() == null) {
         statement.bindNull(26);
      } else {
         statement.bindString(26, entity.getTags());
      }

      // download_status is the value TrackDao.updateDownloadStatus later overwrites by path or id,
      // and getTracksByTag only returns rows where it is 1 or 2.
      statement.bindLong(27, (long)entity.getDownloadStatus());
      if (entity.getLicense() == null) {
         statement.bindNull(28);
      } else {
         statement.bindString(28, entity.getLicense());
      }

      // content_path is the last placeholder and the 29th; it is the column the details readers
      // and getTracksByArtist place after provider.
      if (entity.getContentPath() == null) {
         statement.bindNull(29);
      } else {
         statement.bindString(29, entity.getContentPath());
      }

   }
}
