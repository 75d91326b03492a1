/*
 * Implements data access for the track table on top of Room. Each suspending method wraps its SQL
 * work in a Callable and passes it, with the caller's Continuation, to
 * ConfigParser.runOnDispatcher for writes or ConfigParser.runCancellable for reads. Multi-step
 * writes instead hand an invoker object to RoomDatabaseKt.withTransaction. Single writes reuse
 * statements and adapters built once in the constructor: acquire, bind, run inside a
 * begin/setSuccessful/end transaction, then release in finally. Reads either bind a pooled
 * RoomSQLiteQuery and release it after closing the cursor, or run a caller-supplied query that
 * stays the caller's. Two lookups by path run synchronously on the calling thread.
 */
package app.playlist.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.download.ConfigParser;
import app.model.AlbumIdSet;
import app.model.ArtistItem;
import app.model.ArtistTrackIds;
import app.model.TrackIdSet;
import app.model.TrackInfo;
import app.model.TrackViewItem;
import app.playlist.entity.PlaylistTrack;
import app.playlist.entity.TrackDetails;
import app.youtube.Track;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TrackDao extends GenreDao {
   /**
    * The database that every statement is compiled against and on which every query and
    * transaction runs.
    */
   public final RoomDatabase database;
   /**
    * Both insert adapters use INSERT OR IGNORE, so a rejected row yields -1 instead of an
    * exception.
    */
   public final TrackInsertAdapter trackInsertAdapter;
   public final PartialTrackInsertAdapter partialTrackInsertAdapter;
   /**
    * Shared statements are compiled once per DAO and handed out through acquire and release, so
    * concurrent callers never bind into the same instance at once.
    */
   public final DeleteByPathStatement deleteByPathStatement;
   public final UpdatePathByIdStatement updatePathByIdStatement;
   public final DeleteByPathExcludingIdStatement deleteByPathExcludingIdStatement;
   public final UpdateDownloadStatusStatement updateDownloadStatusStatement;
   public final UpdateAlbumArtStatement updateAlbumArtStatement;
   public final UpdateDurationStatement updateDurationStatement;
   /**
    * Creates one statement or adapter per write operation, all tied to db. A second TrackDao on
    * the same database would compile its own copies.
    */
   public TrackDao(final RoomDatabase db) {
      super();
      this.database = db;
      this.trackInsertAdapter = new TrackInsertAdapter(db);
      this.partialTrackInsertAdapter = new PartialTrackInsertAdapter(db);
      this.deleteByPathStatement = new DeleteByPathStatement(db);
      new AtomicBoolean(false);
      this.updatePathByIdStatement = new UpdatePathByIdStatement(db);
      this.deleteByPathExcludingIdStatement = new DeleteByPathExcludingIdStatement(db);
      this.updateDownloadStatusStatement = new UpdateDownloadStatusStatement(db);
      this.updateAlbumArtStatement = new UpdateAlbumArtStatement(db);
      this.updateDurationStatement = new UpdateDurationStatement(db);
   }

   /**
    * Sets the duration column of the row whose id matches. An id with no row changes nothing and
    * raises no error.
    */
   @Override
   public Object updateDuration(final long duration, final long id, final Continuation<? super Unit> $completion) {
      return ConfigParser.runOnDispatcher(
         this.database, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
               // acquire returns the cached compiled statement, or a new one if the cached one is
               // in use. It must be paired with the release in the finally block, or the cached
               // statement stays locked and every later call compiles afresh.
               SupportSQLiteStatement statement = TrackDao.this.updateDurationStatement.acquire();
               // Binding follows the SQL in UpdateDurationStatement: duration fills the first
               // placeholder and id the second. Swapping them would write the id into duration and
               // match a row by its duration value.
               statement.bindLong(1, duration);
               statement.bindLong(2, id);
               // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
               // endTransaction rolls the change back. On success, ending the transaction is also
               // when Room's invalidation tracker learns the table changed.
               TrackDao.this.database.beginTransaction();

               try {
                  statement.executeUpdateDelete();
                  TrackDao.this.database.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  // endTransaction runs before release, so the statement is returned only after
                  // the transaction has closed, on both the normal and the exception path.
                  TrackDao.this.database.endTransaction();
                  TrackDao.this.updateDurationStatement.release(statement);
               }
            }
         }, $completion
      );
   }

   /**
    * Passes key, id and the add flag to a TrackOperationInvoker and runs it through
    * RoomDatabaseKt.withTransaction. Every statement the invoker issues shares one transaction,
    * and if it throws none of its changes are kept. No ConfigParser helper is used on this path.
    */
   @Override
   public Object setTrackFlag(final String key, final long id, final boolean add, final Continuation<? super Unit> $completion) {
      return RoomDatabaseKt.withTransaction(
         this.database,
         new TrackOperationInvoker(this, key, id, add), $completion
      );
   }

   /**
    * Writes downloadStatus to rows matched by path or by id, since UpdateDownloadStatusStatement
    * filters with "path = ? or id = ?". With path "/a.mp3" and id 7, both the row at that path and
    * row 7 are updated, so two rows can change in one call. Parameters bind in SQL order: status,
    * path, id.
    */
   @Override
   public Object updateDownloadStatus(final String path, final int downloadStatus, final long id, final Continuation<? super Unit> $completion) {
      return ConfigParser.runOnDispatcher(
         this.database, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
               SupportSQLiteStatement statement = TrackDao.this.updateDownloadStatusStatement.acquire();
               statement.bindLong(1, downloadStatus);
               String value = path;
               // A null path binds SQL NULL, and "path = NULL" is never true, so only the row with
               // the given id is then updated.
               if (value == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, value);
               }

               // id is a long bound as is; an id no row has leaves the path match as the only way
               // a row changes.
               statement.bindLong(3, id);
               TrackDao.this.database.beginTransaction();

               try {
                  statement.executeUpdateDelete();
                  TrackDao.this.database.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  TrackDao.this.database.endTransaction();
                  TrackDao.this.updateDownloadStatusStatement.release(statement);
               }
            }
         }, $completion
      );
   }

   /**
    * Stores albumArt in the album_art column of the row with the given id. A null albumArt binds
    * SQL NULL, which clears the column rather than leaving the old value. It follows the same
    * acquire, transaction, release sequence as updateDuration.
    */
   @Override
   public Object updateAlbumArt(final String albumArt, final long id, final Continuation<? super Unit> $completion) {
      return ConfigParser.runOnDispatcher(
         this.database, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
               SupportSQLiteStatement statement = TrackDao.this.updateAlbumArtStatement.acquire();
               String value = albumArt;
               if (value == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindString(1, value);
               }

               statement.bindLong(2, id);
               TrackDao.this.database.beginTransaction();

               try {
                  statement.executeUpdateDelete();
                  TrackDao.this.database.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  TrackDao.this.database.endTransaction();
                  TrackDao.this.updateAlbumArtStatement.release(statement);
               }
            }
         }, $completion
      );
   }

   /**
    * Moves one row to a new path. UpdatePathByIdStatement sets path and sort_path from the first
    * two parameters and also resets scanned to 0 on the row with the given id. Either string may
    * be null and is then stored as SQL NULL. A caller that must keep the scanned value cannot use
    * this method.
    */
   @Override
   public Object updatePathById(final String path, final String sortPath, final long id, final Continuation<? super Unit> $completion) {
      return ConfigParser.runOnDispatcher(
         this.database, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
               SupportSQLiteStatement statement = TrackDao.this.updatePathByIdStatement.acquire();
               String value = path;
               if (value == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindString(1, value);
               }

               value = sortPath;
               if (value == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, value);
               }

               statement.bindLong(3, id);
               TrackDao.this.database.beginTransaction();

               try {
                  statement.executeUpdateDelete();
                  TrackDao.this.database.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  TrackDao.this.database.endTransaction();
                  TrackDao.this.updatePathByIdStatement.release(statement);
               }
            }
         }, $completion
      );
   }

   /**
    * Inserts one PlaylistTrack through TrackInsertAdapter and returns the new row id. Because the
    * adapter's SQL is INSERT OR IGNORE, a row rejected by a constraint is skipped and Android's
    * SQLite layer reports -1 instead of an id, so callers must treat -1 as "not inserted".
    */
   @Override
   public Object insertTrack(final PlaylistTrack track, final Continuation<? super Long> $completion) {
      return ConfigParser.runOnDispatcher(
         this.database, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
               TrackDao.this.database.beginTransaction();

               try {
                  // insertAndReturnId acquires, binds and releases the adapter's statement itself,
                  // so no release is needed here. The surrounding transaction only decides commit
                  // or rollback.
                  long id = TrackDao.this.trackInsertAdapter.insertAndReturnId(track);
                  TrackDao.this.database.setTransactionSuccessful();
                  return id;
               } finally {
                  TrackDao.this.database.endTransaction();
               }
            }
         }, $completion
      );
   }

   /**
    * Inserts each PlaylistTrack inside one transaction and returns the row ids in the collection's
    * iteration order, one entry per input, with -1 for rows skipped by INSERT OR IGNORE. For [a,
    * b, c] where b is ignored, the result is [idA, -1, idC]. An empty collection gives an empty
    * list and commits an empty transaction.
    */
   @Override
   public Object insertTracks(final Collection<PlaylistTrack> tracks, final Continuation<? super List<Long>> $completion) {
      return ConfigParser.runOnDispatcher(
         this.database, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
               TrackDao.this.database.beginTransaction();

               List<Long> ids;
               try {
                  TrackInsertAdapter adapter = TrackDao.this.trackInsertAdapter;
                  // One statement is acquired for the whole loop and rebound for each track. bind
                  // sets all twenty-nine placeholders, so no value carries over from the previous
                  // track.
                  SupportSQLiteStatement statement = adapter.acquire();
                  try {
                     ids = new ArrayList<>(tracks.size());
                     int index = 0;
                     for (PlaylistTrack track : tracks) {
                        adapter.bind(statement, track);
                        // index equals ids.size() at this point on every pass, so add(index, ...)
                        // appends and each id sits at its track's iteration position.
                        ids.add(index, Long.valueOf(statement.executeInsert()));
                        index++;
                     }
                  } finally {
                     // The statement goes back to the adapter even when an insert throws. The
                     // exception then skips setTransactionSuccessful, so endTransaction discards
                     // every row inserted earlier in the loop.
                     adapter.release(statement);
                  }
                  TrackDao.this.database.setTransactionSuccessful();
               } finally {
                  TrackDao.this.database.endTransaction();
               }
               // ids is assigned inside the try; it can only be read here when the loop finished
               // and the transaction was marked successful.
               return ids;
            }
         }, $completion
      );
   }

   /**
    * Same sequence as insertTrack but for the narrower Track model, via PartialTrackInsertAdapter,
    * which writes sixteen columns. Returns the new row id, or -1 when INSERT OR IGNORE skips the
    * row.
    */
   @Override
   public Object insertPartialTrack(final Track track, final Continuation<? super Long> $completion) {
      return ConfigParser.runOnDispatcher(
         this.database, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
               TrackDao.this.database.beginTransaction();

               try {
                  long id = TrackDao.this.partialTrackInsertAdapter.insertAndReturnId(track);
                  TrackDao.this.database.setTransactionSuccessful();
                  return id;
               } finally {
                  TrackDao.this.database.endTransaction();
               }
            }
         }, $completion
      );
   }

   /**
    * Hands the list to a ListAddInvoker and runs it through RoomDatabaseKt.withTransaction. The
    * invoker's work commits as one unit, and the returned list is whatever the invoker produces.
    */
   @Override
   public Object insertTrackList(final List<PlaylistTrack> tracks, final Continuation<? super List<PlaylistTrack>> $completion) {
      return RoomDatabaseKt.withTransaction(
         this.database,
         new ListAddInvoker(this, tracks), $completion
      );
   }

   /**
    * Runs a ListRemoveInvoker over the Track list inside RoomDatabaseKt.withTransaction. Its
    * statements commit together or are all rolled back if it throws.
    */
   @Override
   public Object insertPartialTracks(final List<Track> tracks, final Continuation<? super List<Track>> $completion) {
      return RoomDatabaseKt.withTransaction(
         this.database,
         new ListRemoveInvoker(this, tracks), $completion
      );
   }

   /**
    * Deletes every row that shares the given path except the one with the given id, leaving one
    * row for that path when id belongs to one of them. For example, rows 3, 8 and 11 at "/m/x.mp3"
    * with id 8 leave only row 8. If id matches none of them, all rows at the path are removed.
    */
   @Override
   public Object deleteByPathExcludingId(final String path, final long id, final Continuation<? super Unit> $completion) {
      return ConfigParser.runOnDispatcher(
         this.database, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
               SupportSQLiteStatement statement = TrackDao.this.deleteByPathExcludingIdStatement.acquire();
               String value = path;
               // A null path binds NULL, and "path = NULL" matches no row, so nothing is deleted.
               if (value == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindString(1, value);
               }

               statement.bindLong(2, id);
               TrackDao.this.database.beginTransaction();

               try {
                  statement.executeUpdateDelete();
                  TrackDao.this.database.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  TrackDao.this.database.endTransaction();
                  TrackDao.this.deleteByPathExcludingIdStatement.release(statement);
               }
            }
         }, $completion
      );
   }

   /**
    * Deletes all rows whose path equals the argument exactly; the comparison is "=", not LIKE, so
    * '%' and '_' are literal characters. A null path deletes nothing because "path = NULL" is
    * never true.
    */
   @Override
   public Object deleteByPath(final String path, final Continuation<? super Unit> $completion) {
      return ConfigParser.runOnDispatcher(
         this.database, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
               SupportSQLiteStatement statement = TrackDao.this.deleteByPathStatement.acquire();
               String value = path;
               if (value == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindString(1, value);
               }

               TrackDao.this.database.beginTransaction();

               try {
                  statement.executeUpdateDelete();
                  TrackDao.this.database.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  TrackDao.this.database.endTransaction();
                  TrackDao.this.deleteByPathStatement.release(statement);
               }
            }
         }, $completion
      );
   }

   /**
    * Runs a CollectionOperationInvoker over the paths inside RoomDatabaseKt.withTransaction, so
    * whatever statements it issues commit together or not at all.
    */
   @Override
   public Object deleteByPaths(final Collection<String> paths, final Continuation<? super Unit> $completion) {
      return RoomDatabaseKt.withTransaction(
         this.database,
         new CollectionOperationInvoker(this, paths), $completion
      );
   }

   /**
    * Runs a caller-built query and maps each row to TrackDetails by column name, so the projection
    * may carry any subset of the listed columns. For a missing name, CursorUtil.getColumnIndex
    * returns -1 and the matching setter is skipped, leaving that field at its TrackDetails
    * default. The query object belongs to the caller and is not released here; only the cursor is
    * closed.
    */
   @Override
   public Object queryTracks(final SupportSQLiteQuery query, final Continuation<? super List<TrackDetails>> $completion) {
      // A new CancellationSignal is created per call and handed to ConfigParser.runCancellable
      // together with the Callable.
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<TrackDetails>>() {
            @Override
            public List<TrackDetails> call() throws Exception {
               // RoomDatabase.query accepts the caller's SupportSQLiteQuery directly, so any
               // arguments the caller bound into it are used as they stand.
               Cursor _cursor = TrackDao.this.database.query(query);

               List<TrackDetails> _result;
               try {
                  // Column indexes are resolved once per query, not per row. A column the caller's
                  // SQL aliases differently, for example "duration AS d", comes back as -1 and is
                  // not copied.
                  int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
                  int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
                  int _cursorIndexOfArtist = CursorUtil.getColumnIndex(_cursor, "artist");
                  int _cursorIndexOfAlbum = CursorUtil.getColumnIndex(_cursor, "album");
                  int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
                  int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
                  int _cursorIndexOfDateAdded = CursorUtil.getColumnIndex(_cursor, "published");
                  int _cursorIndexOfSource = CursorUtil.getColumnIndex(_cursor, "coverart_path");
                  int _cursorIndexOfAlbumArt = CursorUtil.getColumnIndex(_cursor, "album_art");
                  int _cursorIndexOfArtistArtWeb = CursorUtil.getColumnIndex(_cursor, "artist_art_web");
                  int _cursorIndexOfArtistArt = CursorUtil.getColumnIndex(_cursor, "artist_art");
                  int _cursorIndexOfAlbumArtWeb = CursorUtil.getColumnIndex(_cursor, "album_art_web");
                  int _cursorIndexOfDiskNumber = CursorUtil.getColumnIndex(_cursor, "position");
                  int _cursorIndexOfDurationText = CursorUtil.getColumnIndex(_cursor, "duration_text");
                  int _cursorIndexOfDuration = CursorUtil.getColumnIndex(_cursor, "duration");
                  int _cursorIndexOfLicense = CursorUtil.getColumnIndex(_cursor, "license");
                  int _cursorIndexOfTags = CursorUtil.getColumnIndex(_cursor, "tags");
                  int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "download_status");
                  int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "provider");
                  int _cursorIndexOfContentPath = CursorUtil.getColumnIndex(_cursor, "content_path");
                  // getCount sizes the list up front, which makes the cursor count all rows before
                  // the first moveToNext.
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     String value;
                     TrackDetails _item = new TrackDetails();
                     // id and duration are read with getLong, which on SQLite cursors returns 0
                     // for a NULL value, so a NULL is indistinguishable from 0.
                     if (_cursorIndexOfId != -1) {
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                     }

                     if (_cursorIndexOfPath != -1) {
                        value = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                        _item.setPath(value);
                     }

                     if (_cursorIndexOfArtist != -1) {
                        value = _cursor.isNull(_cursorIndexOfArtist) ? null : _cursor.getString(_cursorIndexOfArtist);
                        _item.setArtist(value);
                     }

                     if (_cursorIndexOfAlbum != -1) {
                        value = _cursor.isNull(_cursorIndexOfAlbum) ? null : _cursor.getString(_cursorIndexOfAlbum);
                        _item.setAlbum(value);
                     }

                     if (_cursorIndexOfTitle != -1) {
                        value = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(value);
                     }

                     if (_cursorIndexOfDescription != -1) {
                        value = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                        _item.setDescription(value);
                     }

                     if (_cursorIndexOfDateAdded != -1 && !_cursor.isNull(_cursorIndexOfDateAdded)) {
                        _cursor.getLong(_cursorIndexOfDateAdded);
                     }

                     if (_cursorIndexOfSource != -1 && !_cursor.isNull(_cursorIndexOfSource)) {
                        _cursor.getString(_cursorIndexOfSource);
                     }

                     if (_cursorIndexOfAlbumArt != -1) {
                        _item.setAlbumArt(_cursor.isNull(_cursorIndexOfAlbumArt) ? null : _cursor.getString(_cursorIndexOfAlbumArt));
                     }

                     if (_cursorIndexOfArtistArtWeb != -1) {
                        _item.setArtistArtWeb(_cursor.isNull(_cursorIndexOfArtistArtWeb) ? null : _cursor.getString(_cursorIndexOfArtistArtWeb));
                     }

                     if (_cursorIndexOfArtistArt != -1) {
                        _item.setArtistArt(_cursor.isNull(_cursorIndexOfArtistArt) ? null : _cursor.getString(_cursorIndexOfArtistArt));
                     }

                     if (_cursorIndexOfAlbumArtWeb != -1) {
                        value = _cursor.isNull(_cursorIndexOfAlbumArtWeb) ? null : _cursor.getString(_cursorIndexOfAlbumArtWeb);
                        _item.setAlbumArtWeb(value);
                     }

                     if (_cursorIndexOfDiskNumber != -1) {
                        _cursor.getInt(_cursorIndexOfDiskNumber);
                     }

                     if (_cursorIndexOfDurationText != -1) {
                        value = _cursor.isNull(_cursorIndexOfDurationText) ? null : _cursor.getString(_cursorIndexOfDurationText);
                        _item.setDurationText(value);
                     }

                     if (_cursorIndexOfDuration != -1) {
                        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
                     }

                     if (_cursorIndexOfLicense != -1 && !_cursor.isNull(_cursorIndexOfLicense)) {
                        _cursor.getString(_cursorIndexOfLicense);
                     }

                     if (_cursorIndexOfTags != -1 && !_cursor.isNull(_cursorIndexOfTags)) {
                        _cursor.getString(_cursorIndexOfTags);
                     }

                     if (_cursorIndexOfState != -1) {
                        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfState));
                     }

                     if (_cursorIndexOfType != -1) {
                        // provider is read as a short and cast to byte, so only the low 8 bits
                        // survive: a stored 3 stays 3, but 200 would become -56.
                        _item.setProvider((byte)_cursor.getShort(_cursorIndexOfType));
                     }

                     if (_cursorIndexOfContentPath != -1) {
                        value = _cursor.isNull(_cursorIndexOfContentPath) ? null : _cursor.getString(_cursorIndexOfContentPath);
                        _item.setContentPath(value);
                     }

                     _result.add(_item);
                  }
               } finally {
                  // The cursor is closed in finally so an exception in any setter still frees it.
                  _cursor.close();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Returns tracks whose path starts with '/' and does not end in "mp4". SQLite's LIKE ignores
    * ASCII case, so "/a/B.MP4" is excluded too. Rows are read by fixed position and mapped into
    * Track exactly as PartialTrackInsertAdapter writes them (artist_lower into genre, album_lower
    * into fileUrl, title_lower into description, artist_art into checksum, and so on), so a Track
    * read here binds back to the same columns.
    */
   @Override
   public Object getLocalTracks(final Continuation<? super List<Track>> $completion) {
      // The literal columns such as "0 as position" and "-1 as bookmark_playlist_id" keep this
      // select list in the same shape as getTracksByAlbum, getTracksByGenre, getTracksByTag and
      // getPlaylistTracks, whose readers use the same positions. Inserting or reordering a column
      // shifts every later read.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, coverart_path, duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, 0 as created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, tags, download_status, license, provider from track where path like '/%' and path not like '%mp4'", 0);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<Track>>() {
            @Override
            public List<Track> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<Track> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     Track _item = new Track();
                     // Position map for this select list: 0 id, 1 path, 2 artist_lower, 3
                     // album_lower, 4 title_lower, 5 artist_art, 6 artist, 7 album, 8 title, 10
                     // duration_text, 15 published, 18 album_art_web, 19 tags, 20 download_status,
                     // 21 license, 22 provider.
                     _item.setId(_cursor.getLong(0));
                     String value = _cursor.isNull(1) ? null : _cursor.getString(1);
                     _item.setPath(value);
                     value = _cursor.isNull(2) ? null : _cursor.getString(2);
                     _item.setGenre(value);
                     value = _cursor.isNull(3) ? null : _cursor.getString(3);
                     _item.setFileUrl(value);
                     value = _cursor.isNull(4) ? null : _cursor.getString(4);
                     _item.setDescription(value);
                     value = _cursor.isNull(5) ? null : _cursor.getString(5);
                     _item.setChecksum(value);
                     value = _cursor.isNull(6) ? null : _cursor.getString(6);
                     _item.setArtistName(value);
                     value = _cursor.isNull(7) ? null : _cursor.getString(7);
                     _item.setAlbumName(value);
                     value = _cursor.isNull(8) ? null : _cursor.getString(8);
                     _item.setTitle(value);
                     value = _cursor.isNull(10) ? null : _cursor.getString(10);
                     _item.setSource(value);
                     // published is read with getLong, so a NULL in that column becomes a
                     // dateAdded of 0.
                     _item.setDateAdded(_cursor.getLong(15));
                     value = _cursor.isNull(18) ? null : _cursor.getString(18);
                     _item.setThumbnailUrl(value);
                     value = _cursor.isNull(19) ? null : _cursor.getString(19);
                     _item.setQuality(value);
                     _item.setState(_cursor.getInt(20));
                     value = _cursor.isNull(21) ? null : _cursor.getString(21);
                     _item.setCodec(value);
                     _item.setType((byte)_cursor.getShort(22));
                     _result.add(_item);
                  }
               } finally {
                  _cursor.close();
                  // release returns the RoomSQLiteQuery to Room's shared pool. It comes after the
                  // cursor is closed, and the statement must not be touched afterwards.
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Lists the path of every row whose path begins with '/', with no mp4 or visibility filter, so
    * it can return more entries than getLocalTracks returns tracks. There is no ORDER BY, so the
    * order is whatever SQLite yields.
    */
   @Override
   public Object getLocalTrackPaths(final Continuation<? super List<String>> $completion) {
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select track.path from track where path like '/%' ", 0);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(this.database, _cancellationSignal, new Callable<List<String>>() {
         @Override
         public List<String> call() throws Exception {
            Cursor _cursor = TrackDao.this.database.query(statement);

            List<String> _result;
            try {
               _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  // A NULL path would be added as a null element; with the '/%' filter, though, a
                  // NULL path never matches.
                  String value = _cursor.isNull(0) ? null : _cursor.getString(0);
                  _result.add(value);
               }
            } finally {
               _cursor.close();
               statement.release();
            }
            return _result;
         }
      }, $completion);
   }

   /**
    * Builds one entry per album among visible rows (visible = 1), grouping and sorting on
    * lower(album_lower) so "Abbey Road" and "ABBEY ROAD" fall together. Non-aggregated columns
    * such as album, album_art_web and album_art come from one arbitrary row of each group, as
    * SQLite allows. Each TrackIdSet gets its name from album, info from album_art_web, label from
    * album_art and trackIds from group_concat(id).
    */
   @Override
   public Object getAlbums(final Continuation<? super List<TrackIdSet>> $completion) {
      // Positions in this select list are 0 album, 1 album_lower, 2 the built artist string, 3
      // album_art_web, 4 album_art, 5 id, 6 trackIds; the reader below depends on them.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT album, album_lower, (artist ||'_CountOfArtists'|| COUNT(DISTINCT artist)) AS artist, album_art_web, album_art, id _id, group_concat(id) trackIds FROM track WHERE visible = 1  GROUP BY lower(album_lower) ORDER BY lower(album_lower)", 0);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<TrackIdSet>>() {
            @Override
            public List<TrackIdSet> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<TrackIdSet> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     TrackIdSet _item = new TrackIdSet();
                     String value = _cursor.isNull(0) ? null : _cursor.getString(0);
                     _item.setName(value);
                     if (!_cursor.isNull(1)) {
                        _cursor.getString(1);
                     }
                     if (!_cursor.isNull(2)) {
                        _cursor.getString(2);
                     }
                     value = _cursor.isNull(3) ? null : _cursor.getString(3);
                     _item.setInfo(value);
                     value = _cursor.isNull(4) ? null : _cursor.getString(4);
                     _item.setLabel(value);
                     value = _cursor.isNull(6) ? null : _cursor.getString(6);
                     // trackIds is group_concat's comma-joined id list; rows 4, 9 and 12 give
                     // "4,9,12". The query does not fix the order inside the string.
                     _item.setTrackIds(value);
                     _result.add(_item);
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Same grouping as getAlbums but on lower(genre_lower) over visible rows. name comes from
    * genre, trackIds from group_concat(id), label from album_art and info from artist_art of an
    * arbitrary row in each group. Rows with a NULL genre_lower form one group, which sorts first.
    */
   @Override
   public Object getGenres(final Continuation<? super List<AlbumIdSet>> $completion) {
      // Positions are 0 genre, 1 genre_lower, 2 the track count, 3 trackIds, 4 album_art, 5
      // artist_art. Note the order differs from getAlbums, where trackIds is last.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT genre, genre_lower, count(id) AS Tracks, group_concat(id) trackIds, album_art, artist_art  FROM track WHERE visible = 1 GROUP BY lower(genre_lower) ORDER BY lower(genre_lower)", 0);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<AlbumIdSet>>() {
            @Override
            public List<AlbumIdSet> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<AlbumIdSet> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     AlbumIdSet _item = new AlbumIdSet();
                     String value = _cursor.isNull(0) ? null : _cursor.getString(0);
                     _item.setName(value);
                     if (!_cursor.isNull(1)) {
                        _cursor.getString(1);
                     }
                     _cursor.getInt(2);
                     value = _cursor.isNull(3) ? null : _cursor.getString(3);
                     _item.setTrackIds(value);
                     value = _cursor.isNull(4) ? null : _cursor.getString(4);
                     _item.setLabel(value);
                     value = _cursor.isNull(5) ? null : _cursor.getString(5);
                     _item.setInfo(value);
                     _result.add(_item);
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Loads TrackInfo for every row whose path starts with '/' using "select *", looking columns up
    * by name. getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any of the
    * eight names, so a schema rename fails here instead of quietly yielding nulls.
    */
   @Override
   public Object getLocalTrackItems(final Continuation<? super List<TrackInfo>> $completion) {
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from track where path like '/%'", 0);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<TrackInfo>>() {
            @Override
            public List<TrackInfo> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<TrackInfo> _result;
               try {
                  // Looking columns up by name keeps this reader correct whatever order "select *"
                  // returns them in.
                  int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                  int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                  int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
                  int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
                  int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                  int _cursorIndexOfAlbumArtWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "album_art_web");
                  int _cursorIndexOfAlbumArt = CursorUtil.getColumnIndexOrThrow(_cursor, "album_art");
                  int _cursorIndexOfArtistArt = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_art");
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     TrackInfo _item = new TrackInfo();
                     _item.setId(_cursor.getLong(_cursorIndexOfId));
                     String value = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                     _item.setPath(value);
                     value = _cursor.isNull(_cursorIndexOfArtist) ? null : _cursor.getString(_cursorIndexOfArtist);
                     _item.setArtist(value);
                     if (!_cursor.isNull(_cursorIndexOfAlbum)) {
                        _cursor.getString(_cursorIndexOfAlbum);
                     }
                     value = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                     _item.setTitle(value);
                     value = _cursor.isNull(_cursorIndexOfAlbumArtWeb) ? null : _cursor.getString(_cursorIndexOfAlbumArtWeb);
                     _item.setAlbumArtWeb(value);
                     value = _cursor.isNull(_cursorIndexOfAlbumArt) ? null : _cursor.getString(_cursorIndexOfAlbumArt);
                     _item.setAlbumArt(value);
                     value = _cursor.isNull(_cursorIndexOfArtistArt) ? null : _cursor.getString(_cursorIndexOfArtistArt);
                     _item.setArtistArt(value);
                     _result.add(_item);
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   @Override
   public Object getArtistsWithTracks(final Continuation<? super List<ArtistTrackIds>> $completion) {
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select artist, artist_art, group_concat(id) trackIds from track where visible = 1 and path like '%/%' and path not like 'soundcloud://%' group by lower(artist)", 0);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<ArtistTrackIds>>() {
            @Override
            public List<ArtistTrackIds> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<ArtistTrackIds> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     String artist = _cursor.isNull(0) ? null : _cursor.getString(0);
                     String artistArt = _cursor.isNull(1) ? null : _cursor.getString(1);
                     String trackIds = _cursor.isNull(2) ? null : _cursor.getString(2);
                     // ArtistTrackIds is built through its constructor with positions 0, 1 and 2,
                     // matching the select order artist, artist_art, trackIds.
                     _result.add(new ArtistTrackIds(artist, artistArt, trackIds));
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   @Override
   public Object getRemoteArtists(final Continuation<? super List<ArtistTrackIds>> $completion) {
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select artist, artist_art, group_concat(id) trackIds from track where visible = 1 and ((path not like '%/%' and length(path) = 1) or path like 'soundcloud://%') group by lower(artist)", 0);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<ArtistTrackIds>>() {
            @Override
            public List<ArtistTrackIds> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<ArtistTrackIds> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     String artist = _cursor.isNull(0) ? null : _cursor.getString(0);
                     String artistArt = _cursor.isNull(1) ? null : _cursor.getString(1);
                     String trackIds = _cursor.isNull(2) ? null : _cursor.getString(2);
                     _result.add(new ArtistTrackIds(artist, artistArt, trackIds));
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Lists artist and artist_art pairs that have usable art, excluding NULL, empty and the literal
    * "no_art". Grouping on both lowered values yields one row per distinct case-insensitive pair,
    * so an artist with two art values appears twice, as ("X", "a.jpg") and ("X", "b.jpg"). Unlike
    * the artist lists above, visibility is not checked.
    */
   @Override
   public Object getArtistArt(final Continuation<? super List<ArtistItem>> $completion) {
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select artist, artist_art from track where artist is not null and artist_art is not null and artist_art != '' and artist_art != 'no_art' group by lower(artist), lower(artist_art)", 0);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<ArtistItem>>() {
            @Override
            public List<ArtistItem> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<ArtistItem> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     String artist = _cursor.isNull(0) ? null : _cursor.getString(0);
                     String artistArt = _cursor.isNull(1) ? null : _cursor.getString(1);
                     _result.add(new ArtistItem(artist, artistArt));
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Returns tracks whose album_lower equals the argument exactly, keeping only paths that start
    * with '/' and do not end in mp4. "=" compares with the column's collation, case-sensitive
    * unless the schema says otherwise, so the caller should pass the value as stored in
    * album_lower. Rows are read with the same positions as getLocalTracks.
    */
   @Override
   public Object getTracksByAlbum(final String album, final Continuation<? super List<Track>> $completion) {
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, coverart_path, duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, 0 as created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, tags, download_status, license, provider from track where track.album_lower = ? and path like '/%' and path not like '%mp4'", 1);
      // The album is bound before the Callable is created; the Callable only executes the
      // statement and releases it in its finally block.
      statement.bindString(1, album);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<Track>>() {
            @Override
            public List<Track> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<Track> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     Track _item = new Track();
                     _item.setId(_cursor.getLong(0));
                     String value = _cursor.isNull(1) ? null : _cursor.getString(1);
                     _item.setPath(value);
                     value = _cursor.isNull(2) ? null : _cursor.getString(2);
                     _item.setGenre(value);
                     value = _cursor.isNull(3) ? null : _cursor.getString(3);
                     _item.setFileUrl(value);
                     value = _cursor.isNull(4) ? null : _cursor.getString(4);
                     _item.setDescription(value);
                     value = _cursor.isNull(5) ? null : _cursor.getString(5);
                     _item.setChecksum(value);
                     value = _cursor.isNull(6) ? null : _cursor.getString(6);
                     _item.setArtistName(value);
                     value = _cursor.isNull(7) ? null : _cursor.getString(7);
                     _item.setAlbumName(value);
                     value = _cursor.isNull(8) ? null : _cursor.getString(8);
                     _item.setTitle(value);
                     value = _cursor.isNull(10) ? null : _cursor.getString(10);
                     _item.setSource(value);
                     _item.setDateAdded(_cursor.getLong(15));
                     value = _cursor.isNull(18) ? null : _cursor.getString(18);
                     _item.setThumbnailUrl(value);
                     value = _cursor.isNull(19) ? null : _cursor.getString(19);
                     _item.setQuality(value);
                     _item.setState(_cursor.getInt(20));
                     value = _cursor.isNull(21) ? null : _cursor.getString(21);
                     _item.setCodec(value);
                     _item.setType((byte)_cursor.getShort(22));
                     _result.add(_item);
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Unlike getTracksByAlbum, this path list applies no '/' prefix or mp4 filter, so for the same
    * album it can include remote and mp4 entries that getTracksByAlbum leaves out.
    */
   @Override
   public Object getTrackPathsByAlbum(final String album, final Continuation<? super List<String>> $completion) {
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select path from track where album_lower = ?", 1);
      statement.bindString(1, album);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<String> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     String value = _cursor.isNull(0) ? null : _cursor.getString(0);
                     _result.add(value);
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Genre counterpart of getTracksByAlbum. It matches genre_lower exactly, keeps only paths
    * starting with '/' and not ending in mp4 (case-insensitively), and uses the shared positional
    * Track mapping.
    */
   @Override
   public Object getTracksByGenre(final String genres, final Continuation<? super List<Track>> $completion) {
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, coverart_path, duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, 0 as created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, tags, download_status, license, provider from track where track.genre_lower = ? and path like '/%' and path not like '%mp4'", 1);
      statement.bindString(1, genres);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<Track>>() {
            @Override
            public List<Track> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<Track> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     Track _item = new Track();
                     _item.setId(_cursor.getLong(0));
                     String value = _cursor.isNull(1) ? null : _cursor.getString(1);
                     _item.setPath(value);
                     value = _cursor.isNull(2) ? null : _cursor.getString(2);
                     _item.setGenre(value);
                     value = _cursor.isNull(3) ? null : _cursor.getString(3);
                     _item.setFileUrl(value);
                     value = _cursor.isNull(4) ? null : _cursor.getString(4);
                     _item.setDescription(value);
                     value = _cursor.isNull(5) ? null : _cursor.getString(5);
                     _item.setChecksum(value);
                     value = _cursor.isNull(6) ? null : _cursor.getString(6);
                     _item.setArtistName(value);
                     value = _cursor.isNull(7) ? null : _cursor.getString(7);
                     _item.setAlbumName(value);
                     value = _cursor.isNull(8) ? null : _cursor.getString(8);
                     _item.setTitle(value);
                     value = _cursor.isNull(10) ? null : _cursor.getString(10);
                     _item.setSource(value);
                     _item.setDateAdded(_cursor.getLong(15));
                     value = _cursor.isNull(18) ? null : _cursor.getString(18);
                     _item.setThumbnailUrl(value);
                     value = _cursor.isNull(19) ? null : _cursor.getString(19);
                     _item.setQuality(value);
                     _item.setState(_cursor.getInt(20));
                     value = _cursor.isNull(21) ? null : _cursor.getString(21);
                     _item.setCodec(value);
                     _item.setType((byte)_cursor.getShort(22));
                     _result.add(_item);
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Returns the paths of every row whose genre_lower equals the argument, with no path filter, so
    * remote and mp4 rows excluded by getTracksByGenre are included.
    */
   @Override
   public Object getTrackPathsByGenre(final String genres, final Continuation<? super List<String>> $completion) {
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select path from track where genre_lower = ?", 1);
      statement.bindString(1, genres);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<String> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     String value = _cursor.isNull(0) ? null : _cursor.getString(0);
                     _result.add(value);
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Matches artist_lower exactly with no path filter, so remote and mp4 rows are included, unlike
    * the album and genre lookups. The select list adds content_path after provider; positions 0 to
    * 22 keep the shared layout, so the same mapping applies.
    */
   @Override
   public Object getTracksByArtist(final String artist, final Continuation<? super List<Track>> $completion) {
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, coverart_path, duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, 0 as created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, tags, download_status, license, provider, content_path from track where track.artist_lower = ?", 1);
      statement.bindString(1, artist);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<Track>>() {
            @Override
            public List<Track> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<Track> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     Track _item = new Track();
                     _item.setId(_cursor.getLong(0));
                     String value = _cursor.isNull(1) ? null : _cursor.getString(1);
                     _item.setPath(value);
                     value = _cursor.isNull(2) ? null : _cursor.getString(2);
                     _item.setGenre(value);
                     value = _cursor.isNull(3) ? null : _cursor.getString(3);
                     _item.setFileUrl(value);
                     value = _cursor.isNull(4) ? null : _cursor.getString(4);
                     _item.setDescription(value);
                     value = _cursor.isNull(5) ? null : _cursor.getString(5);
                     _item.setChecksum(value);
                     value = _cursor.isNull(6) ? null : _cursor.getString(6);
                     _item.setArtistName(value);
                     value = _cursor.isNull(7) ? null : _cursor.getString(7);
                     _item.setAlbumName(value);
                     value = _cursor.isNull(8) ? null : _cursor.getString(8);
                     _item.setTitle(value);
                     value = _cursor.isNull(10) ? null : _cursor.getString(10);
                     _item.setSource(value);
                     _item.setDateAdded(_cursor.getLong(15));
                     value = _cursor.isNull(18) ? null : _cursor.getString(18);
                     _item.setThumbnailUrl(value);
                     value = _cursor.isNull(19) ? null : _cursor.getString(19);
                     _item.setQuality(value);
                     _item.setState(_cursor.getInt(20));
                     value = _cursor.isNull(21) ? null : _cursor.getString(21);
                     _item.setCodec(value);
                     _item.setType((byte)_cursor.getShort(22));
                     _result.add(_item);
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Returns the ids of all rows with this exact artist_lower, whatever their path or visibility.
    */
   @Override
   public Object getTrackIdsByArtist(final String artist, final Continuation<? super List<Long>> $completion) {
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select id from track where artist_lower = ?", 1);
      statement.bindString(1, artist);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<Long> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     // A NULL id would be kept as a null element rather than dropped, so the list
                     // length equals the row count.
                     Long _item = _cursor.isNull(0) ? null : Long.valueOf(_cursor.getLong(0));
                     _result.add(_item);
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Loads the tracks of one playlist through playlist, playlist_track and track inner joins. A
    * playlist_track row whose media_id has no track row, or a playlist id with no playlist row,
    * contributes nothing, and a track listed twice appears twice. There is no ORDER BY, so results
    * are not sorted by playlist_track.position.
    */
   @Override
   public Object getPlaylistTracks(final long playlistId, final Continuation<? super List<Track>> $completion) {
      // The two bare "-1" columns stand where the other queries put bookmark_position and
      // bookmark_playlist_id, keeping provider at position 22 for the shared reader.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, coverart_path, duration_text, playlist_track.position, -1, -1, playlist_track.created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, tags, download_status, license, provider, content_path from playlist inner join playlist_track on playlist.id = playlist_track.playlist_id inner join track on track.id = playlist_track.media_id where playlist_track.playlist_id = ?", 1);
      statement.bindLong(1, playlistId);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<Track>>() {
            @Override
            public List<Track> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<Track> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     Track _item = new Track();
                     _item.setId(_cursor.getLong(0));
                     String value = _cursor.isNull(1) ? null : _cursor.getString(1);
                     _item.setPath(value);
                     value = _cursor.isNull(2) ? null : _cursor.getString(2);
                     _item.setGenre(value);
                     value = _cursor.isNull(3) ? null : _cursor.getString(3);
                     _item.setFileUrl(value);
                     value = _cursor.isNull(4) ? null : _cursor.getString(4);
                     _item.setDescription(value);
                     value = _cursor.isNull(5) ? null : _cursor.getString(5);
                     _item.setChecksum(value);
                     value = _cursor.isNull(6) ? null : _cursor.getString(6);
                     _item.setArtistName(value);
                     value = _cursor.isNull(7) ? null : _cursor.getString(7);
                     _item.setAlbumName(value);
                     value = _cursor.isNull(8) ? null : _cursor.getString(8);
                     _item.setTitle(value);
                     value = _cursor.isNull(10) ? null : _cursor.getString(10);
                     _item.setSource(value);
                     _item.setDateAdded(_cursor.getLong(15));
                     value = _cursor.isNull(18) ? null : _cursor.getString(18);
                     _item.setThumbnailUrl(value);
                     value = _cursor.isNull(19) ? null : _cursor.getString(19);
                     _item.setQuality(value);
                     _item.setState(_cursor.getInt(20));
                     value = _cursor.isNull(21) ? null : _cursor.getString(21);
                     _item.setCodec(value);
                     _item.setType((byte)_cursor.getShort(22));
                     _result.add(_item);
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Prefix-matches the tags column with LIKE: the argument is followed by '%', so tag "rock"
    * matches tags "rock,indie" and also "rocksteady", ignoring ASCII case. Only rows whose
    * download_status is 1 or 2 are returned.
    */
   @Override
   public Object getTracksByTag(final String tag, final Continuation<? super List<Track>> $completion) {
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, coverart_path, duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, 0 as created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, tags, download_status, license, provider from track where tags like ? || '%' and (download_status = 1 or download_status = 2)", 1);
      // The tag is bound as is, so any '%' or '_' in it acts as a LIKE pattern character rather
      // than a literal.
      statement.bindString(1, tag);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<Track>>() {
            @Override
            public List<Track> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<Track> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     Track _item = new Track();
                     _item.setId(_cursor.getLong(0));
                     String value = _cursor.isNull(1) ? null : _cursor.getString(1);
                     _item.setPath(value);
                     value = _cursor.isNull(2) ? null : _cursor.getString(2);
                     _item.setGenre(value);
                     value = _cursor.isNull(3) ? null : _cursor.getString(3);
                     _item.setFileUrl(value);
                     value = _cursor.isNull(4) ? null : _cursor.getString(4);
                     _item.setDescription(value);
                     value = _cursor.isNull(5) ? null : _cursor.getString(5);
                     _item.setChecksum(value);
                     value = _cursor.isNull(6) ? null : _cursor.getString(6);
                     _item.setArtistName(value);
                     value = _cursor.isNull(7) ? null : _cursor.getString(7);
                     _item.setAlbumName(value);
                     value = _cursor.isNull(8) ? null : _cursor.getString(8);
                     _item.setTitle(value);
                     value = _cursor.isNull(10) ? null : _cursor.getString(10);
                     _item.setSource(value);
                     _item.setDateAdded(_cursor.getLong(15));
                     value = _cursor.isNull(18) ? null : _cursor.getString(18);
                     _item.setThumbnailUrl(value);
                     value = _cursor.isNull(19) ? null : _cursor.getString(19);
                     _item.setQuality(value);
                     _item.setState(_cursor.getInt(20));
                     value = _cursor.isNull(21) ? null : _cursor.getString(21);
                     _item.setCodec(value);
                     _item.setType((byte)_cursor.getShort(22));
                     _result.add(_item);
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Maps a caller-supplied query to TrackViewItem by column name, skipping missing columns as
    * queryTracks does. The column-to-field pairing differs from the field names: album is taken
    * from album_lower, albumArt from album_art_web and albumArtUri from album_art, so the caller's
    * SELECT must expose those exact names.
    */
   @Override
   public Object queryPlaylistItems(final SupportSQLiteQuery query, final Continuation<? super List<TrackViewItem>> $completion) {
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<TrackViewItem>>() {
            @Override
            public List<TrackViewItem> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(query);

               List<TrackViewItem> _result;
               try {
                  int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
                  int _cursorIndexOfDiskNumber = CursorUtil.getColumnIndex(_cursor, "position");
                  int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
                  int _cursorIndexOfArtist = CursorUtil.getColumnIndex(_cursor, "artist");
                  int _cursorIndexOfAlbum = CursorUtil.getColumnIndex(_cursor, "album_lower");
                  int _cursorIndexOfAlbumArt = CursorUtil.getColumnIndex(_cursor, "album_art_web");
                  int _cursorIndexOfAlbumArtUri = CursorUtil.getColumnIndex(_cursor, "album_art");
                  int _cursorIndexOfArtistArt = CursorUtil.getColumnIndex(_cursor, "artist_art");
                  int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
                  int _cursorIndexOfDuration = CursorUtil.getColumnIndex(_cursor, "duration");
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     TrackViewItem _item = new TrackViewItem();
                     if (_cursorIndexOfId != -1) {
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                     }

                     if (_cursorIndexOfDiskNumber != -1) {
                        // position is read with getInt; a NULL there becomes 0.
                        _item.setPosition(_cursor.getInt(_cursorIndexOfDiskNumber));
                     }

                     String value;
                     if (_cursorIndexOfTitle != -1) {
                        value = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(value);
                     }

                     if (_cursorIndexOfArtist != -1) {
                        value = _cursor.isNull(_cursorIndexOfArtist) ? null : _cursor.getString(_cursorIndexOfArtist);
                        _item.setArtist(value);
                     }

                     if (_cursorIndexOfAlbum != -1) {
                        value = _cursor.isNull(_cursorIndexOfAlbum) ? null : _cursor.getString(_cursorIndexOfAlbum);
                        _item.setAlbum(value);
                     }

                     if (_cursorIndexOfAlbumArt != -1) {
                        value = _cursor.isNull(_cursorIndexOfAlbumArt) ? null : _cursor.getString(_cursorIndexOfAlbumArt);
                        _item.setAlbumArt(value);
                     }

                     if (_cursorIndexOfAlbumArtUri != -1) {
                        value = _cursor.isNull(_cursorIndexOfAlbumArtUri) ? null : _cursor.getString(_cursorIndexOfAlbumArtUri);
                        _item.setAlbumArtUri(value);
                     }

                     if (_cursorIndexOfArtistArt != -1) {
                        value = _cursor.isNull(_cursorIndexOfArtistArt) ? null : _cursor.getString(_cursorIndexOfArtistArt);
                        _item.setArtistArt(value);
                     }

                     if (_cursorIndexOfPath != -1) {
                        value = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                        _item.setPath(value);
                     }

                     if (_cursorIndexOfDuration != -1) {
                        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
                     }

                     _result.add(_item);
                  }
               } finally {
                  // Only the cursor is closed; the SupportSQLiteQuery stays the caller's to reuse
                  // or discard.
                  _cursor.close();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Caller-query variant that produces TrackInfo, with the same handling of missing columns. Here
    * album_art_web feeds albumArtWeb and album_art feeds albumArt, unlike queryPlaylistItems,
    * where album_art_web feeds albumArt.
    */
   @Override
   public Object queryTrackItems(final SupportSQLiteQuery query, final Continuation<? super List<TrackInfo>> $completion) {
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<TrackInfo>>() {
            @Override
            public List<TrackInfo> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(query);

               List<TrackInfo> _result;
               try {
                  int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
                  int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
                  int _cursorIndexOfArtist = CursorUtil.getColumnIndex(_cursor, "artist");
                  int _cursorIndexOfAlbum = CursorUtil.getColumnIndex(_cursor, "album");
                  int _cursorIndexOfAlbumArt = CursorUtil.getColumnIndex(_cursor, "album_art_web");
                  int _cursorIndexOfAlbumArtUri = CursorUtil.getColumnIndex(_cursor, "album_art");
                  int _cursorIndexOfArtistArt = CursorUtil.getColumnIndex(_cursor, "artist_art");
                  int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     TrackInfo _item = new TrackInfo();
                     if (_cursorIndexOfId != -1) {
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                     }

                     String value;
                     if (_cursorIndexOfTitle != -1) {
                        value = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(value);
                     }

                     if (_cursorIndexOfArtist != -1) {
                        value = _cursor.isNull(_cursorIndexOfArtist) ? null : _cursor.getString(_cursorIndexOfArtist);
                        _item.setArtist(value);
                     }

                     if (_cursorIndexOfAlbum != -1 && !_cursor.isNull(_cursorIndexOfAlbum)) {
                        _cursor.getString(_cursorIndexOfAlbum);
                     }

                     if (_cursorIndexOfAlbumArt != -1) {
                        value = _cursor.isNull(_cursorIndexOfAlbumArt) ? null : _cursor.getString(_cursorIndexOfAlbumArt);
                        _item.setAlbumArtWeb(value);
                     }

                     if (_cursorIndexOfAlbumArtUri != -1) {
                        value = _cursor.isNull(_cursorIndexOfAlbumArtUri) ? null : _cursor.getString(_cursorIndexOfAlbumArtUri);
                        _item.setAlbumArt(value);
                     }

                     if (_cursorIndexOfArtistArt != -1) {
                        value = _cursor.isNull(_cursorIndexOfArtistArt) ? null : _cursor.getString(_cursorIndexOfArtistArt);
                        _item.setArtistArt(value);
                     }

                     if (_cursorIndexOfPath != -1) {
                        value = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                        _item.setPath(value);
                     }

                     _result.add(_item);
                  }
               } finally {
                  _cursor.close();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Returns the paths equal to prefix or lying beneath it as a directory. The second parameter
    * escapes LIKE wildcards with backslash before "/%" is appended, so prefix "/music/a_b" becomes
    * the pattern "/music/a\_b/%". That matches "/music/a_b/x.mp3" but not "/music/aXb/x.mp3" or
    * "/music/a_bc/x.mp3".
    */
   @Override
   public Object getTrackPathsUnder(final String prefix, final Continuation<? super List<String>> $completion) {
      // The ESCAPE clause declares backslash as the escape character (doubled only for the Java
      // literal), which is what gives the escaped '%' and '_' their literal meaning.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select path from track where path = ? or path like ? || '/%' escape '\\'", 2);
      // A null prefix binds NULL to both parameters; both comparisons then yield NULL and no path
      // is returned.
      if (prefix == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, prefix);
      }

      if (prefix == null) {
         statement.bindNull(2);
      } else {
         // Backslashes are doubled first. Escaping '%' and '_' first would let the doubling pass
         // hit the backslashes just added, turning '%' into '\\%', an escaped backslash followed
         // by a live wildcard.
         statement.bindString(2, prefix.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"));
      }
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<String> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     String value = _cursor.isNull(0) ? null : _cursor.getString(0);
                     _result.add(value);
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Synchronous lookup that returns the first row whose path equals path or contains internalPath
    * as a substring, or null when nothing matches. The row is mapped into Track with the same
    * column-to-field pairing as the positional readers. With no ORDER BY, SQLite decides which of
    * several matches wins. A null internalPath makes the LIKE test NULL, leaving only the exact
    * comparison.
    */
   @Override
   public Track getTrackByPath(final String path, final String internalPath) {
      // internalPath is placed between '%' wildcards without escaping, so a '%' or '_' inside it
      // also acts as a pattern character.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from track where path = ? or path like '%' || ? || '%'", 2);
      if (path == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, path);
      }

      if (internalPath == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, internalPath);
      }

      // assertNotSuspendingTransaction makes Room throw if this blocking query is issued from
      // inside a suspending withTransaction block, where a blocking call on another thread could
      // deadlock with that transaction.
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = this.database.query(statement);

      Track _result;
      try {
         // getColumnIndexOrThrow makes a missing column fail with IllegalArgumentException before
         // any row is read, so "select *" must keep all these names.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
         int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
         int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
         int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         int _cursorIndexOfTitleLower = CursorUtil.getColumnIndexOrThrow(_cursor, "title_lower");
         int _cursorIndexOfArtistLower = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_lower");
         int _cursorIndexOfAlbumLower = CursorUtil.getColumnIndexOrThrow(_cursor, "album_lower");
         int _cursorIndexOfAlbumArtWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "album_art_web");
         int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
         int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_art");
         int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_text");
         int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
         int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
         int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "license");
         int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
         // Only the first row is read even when several match; the rest are discarded when the
         // cursor closes.
         if (_cursor.moveToFirst()) {
            _result = new Track();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            String value = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
            _result.setPath(value);
            value = _cursor.isNull(_cursorIndexOfArtist) ? null : _cursor.getString(_cursorIndexOfArtist);
            _result.setArtistName(value);
            value = _cursor.isNull(_cursorIndexOfAlbum) ? null : _cursor.getString(_cursorIndexOfAlbum);
            _result.setAlbumName(value);
            value = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(value);
            value = _cursor.isNull(_cursorIndexOfTitleLower) ? null : _cursor.getString(_cursorIndexOfTitleLower);
            _result.setDescription(value);
            value = _cursor.isNull(_cursorIndexOfArtistLower) ? null : _cursor.getString(_cursorIndexOfArtistLower);
            _result.setGenre(value);
            value = _cursor.isNull(_cursorIndexOfAlbumLower) ? null : _cursor.getString(_cursorIndexOfAlbumLower);
            _result.setFileUrl(value);
            value = _cursor.isNull(_cursorIndexOfAlbumArtWeb) ? null : _cursor.getString(_cursorIndexOfAlbumArtWeb);
            _result.setThumbnailUrl(value);
            _result.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            value = _cursor.isNull(_cursorIndexOfChecksum) ? null : _cursor.getString(_cursorIndexOfChecksum);
            _result.setChecksum(value);
            value = _cursor.isNull(_cursorIndexOfSource) ? null : _cursor.getString(_cursorIndexOfSource);
            _result.setSource(value);
            value = _cursor.isNull(_cursorIndexOfQuality) ? null : _cursor.getString(_cursorIndexOfQuality);
            _result.setQuality(value);
            _result.setState(_cursor.getInt(_cursorIndexOfState));
            value = _cursor.isNull(_cursorIndexOfCodec) ? null : _cursor.getString(_cursorIndexOfCodec);
            _result.setCodec(value);
            _result.setType((byte)_cursor.getShort(_cursorIndexOfType));
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         statement.release();
      }

      return _result;
   }

   /**
    * Same matching rule and single-row result as getTrackByPath, but maps each listed column into
    * a PlaylistTrack by name. That covers fields such as scanned, listened, flag, visible,
    * modified and sort_path, which the Track model lacks. Returns null when no row matches, and a
    * missing column throws before anything is read.
    */
   @Override
   public PlaylistTrack getTrackDetailsByPath(final String path, final String internalPath) {
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from track where path = ? or path like '%' || ? || '%'", 2);
      if (path == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, path);
      }

      if (internalPath == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, internalPath);
      }

      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = this.database.query(statement);

      PlaylistTrack _result;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
         int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
         int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
         int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
         int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         int _cursorIndexOfTitleLower = CursorUtil.getColumnIndexOrThrow(_cursor, "title_lower");
         int _cursorIndexOfArtistLower = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_lower");
         int _cursorIndexOfAlbumLower = CursorUtil.getColumnIndexOrThrow(_cursor, "album_lower");
         int _cursorIndexOfGenreLower = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_lower");
         int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
         int _cursorIndexOfAlbumArtWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "album_art_web");
         int _cursorIndexOfScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "scanned");
         int _cursorIndexOfListened = CursorUtil.getColumnIndexOrThrow(_cursor, "listened");
         int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
         int _cursorIndexOfAlbumArt = CursorUtil.getColumnIndexOrThrow(_cursor, "album_art");
         int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
         int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
         int _cursorIndexOfSortPath = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_path");
         int _cursorIndexOfArtistArtWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_art_web");
         int _cursorIndexOfArtistArt = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_art");
         int _cursorIndexOfDurationText = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_text");
         int _cursorIndexOfCoverArtPath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverart_path");
         int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
         int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
         int _cursorIndexOfLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "license");
         int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
         int _cursorIndexOfContentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "content_path");
         // The PlaylistTrack built here carries the same fields TrackInsertAdapter binds, so it
         // can be passed back to insertTrack unchanged; INSERT OR IGNORE would then skip it if its
         // id is taken.
         if (_cursor.moveToFirst()) {
            _result = new PlaylistTrack();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            String value = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
            _result.setPath(value);
            _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            value = _cursor.isNull(_cursorIndexOfArtist) ? null : _cursor.getString(_cursorIndexOfArtist);
            _result.setArtist(value);
            value = _cursor.isNull(_cursorIndexOfAlbum) ? null : _cursor.getString(_cursorIndexOfAlbum);
            _result.setAlbum(value);
            value = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(value);
            value = _cursor.isNull(_cursorIndexOfTitleLower) ? null : _cursor.getString(_cursorIndexOfTitleLower);
            _result.setTitleLower(value);
            value = _cursor.isNull(_cursorIndexOfArtistLower) ? null : _cursor.getString(_cursorIndexOfArtistLower);
            _result.setArtistLower(value);
            value = _cursor.isNull(_cursorIndexOfAlbumLower) ? null : _cursor.getString(_cursorIndexOfAlbumLower);
            _result.setAlbumLower(value);
            value = _cursor.isNull(_cursorIndexOfGenreLower) ? null : _cursor.getString(_cursorIndexOfGenreLower);
            _result.setGenreLower(value);
            value = _cursor.isNull(_cursorIndexOfGenre) ? null : _cursor.getString(_cursorIndexOfGenre);
            _result.setGenre(value);
            value = _cursor.isNull(_cursorIndexOfAlbumArtWeb) ? null : _cursor.getString(_cursorIndexOfAlbumArtWeb);
            _result.setAlbumArtWeb(value);
            _result.setScanned(_cursor.getInt(_cursorIndexOfScanned));
            _result.setListened(_cursor.getInt(_cursorIndexOfListened));
            _result.setFlag(_cursor.getInt(_cursorIndexOfFlag));
            value = _cursor.isNull(_cursorIndexOfAlbumArt) ? null : _cursor.getString(_cursorIndexOfAlbumArt);
            _result.setAlbumArt(value);
            _result.setVisible(_cursor.getInt(_cursorIndexOfVisible));
            _result.setModified(_cursor.getLong(_cursorIndexOfModified));
            value = _cursor.isNull(_cursorIndexOfSortPath) ? null : _cursor.getString(_cursorIndexOfSortPath);
            _result.setSortPath(value);
            value = _cursor.isNull(_cursorIndexOfArtistArtWeb) ? null : _cursor.getString(_cursorIndexOfArtistArtWeb);
            _result.setArtistArtWeb(value);
            value = _cursor.isNull(_cursorIndexOfArtistArt) ? null : _cursor.getString(_cursorIndexOfArtistArt);
            _result.setArtistArt(value);
            value = _cursor.isNull(_cursorIndexOfDurationText) ? null : _cursor.getString(_cursorIndexOfDurationText);
            _result.setDurationText(value);
            value = _cursor.isNull(_cursorIndexOfCoverArtPath) ? null : _cursor.getString(_cursorIndexOfCoverArtPath);
            _result.setCoverArtPath(value);
            value = _cursor.isNull(_cursorIndexOfTags) ? null : _cursor.getString(_cursorIndexOfTags);
            _result.setTags(value);
            _result.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
            value = _cursor.isNull(_cursorIndexOfLicense) ? null : _cursor.getString(_cursorIndexOfLicense);
            _result.setLicense(value);
            value = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
            _result.setDescription(value);
            _result.setProvider((byte)_cursor.getShort(_cursorIndexOfProvider));
            value = _cursor.isNull(_cursorIndexOfContentPath) ? null : _cursor.getString(_cursorIndexOfContentPath);
            _result.setContentPath(value);
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         statement.release();
      }

      return _result;
   }

   /**
    * Loads one row by id into TrackDetails using fixed positions, or returns null when the id is
    * absent. This select list orders artist, title, album at positions 2, 3 and 4, while
    * getPlaylistTrackDetails uses artist, album, title, so the two readers are not
    * interchangeable.
    */
   @Override
   public Object getTrackDetails(final long id, final Continuation<? super TrackDetails> $completion) {
      // Position map: 0 id, 1 path, 2 artist, 3 title, 4 album, 5 description, 7 duration_text, 8
      // duration, 13 artist_art, 14 album_art, 17 download_status, 19 provider, 20 album_art_web,
      // 21 artist_art_web, 22 content_path. Adding a column before any of these shifts the reads
      // below.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select track.id, path, artist, title, album,track.description, coverart_path, duration_text, duration, 0 as position,   0 as created_date, track.published,   track.disk_number, track.artist_art, track.album_art,   0, tags, download_status, license, provider, album_art_web, artist_art_web, content_path from track where id = ?", 1);
      statement.bindLong(1, id);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<TrackDetails>() {
            @Override
            public TrackDetails call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               TrackDetails _result;
               try {
                  // Only the first row is used; with no row for the id the result is null.
                  if (_cursor.moveToFirst()) {
                     _result = new TrackDetails();
                     _result.setId(_cursor.getLong(0));
                     String value = _cursor.isNull(1) ? null : _cursor.getString(1);
                     _result.setPath(value);
                     value = _cursor.isNull(2) ? null : _cursor.getString(2);
                     _result.setArtist(value);
                     value = _cursor.isNull(3) ? null : _cursor.getString(3);
                     _result.setTitle(value);
                     value = _cursor.isNull(4) ? null : _cursor.getString(4);
                     _result.setAlbum(value);
                     value = _cursor.isNull(5) ? null : _cursor.getString(5);
                     _result.setDescription(value);
                     if (!_cursor.isNull(6)) {
                        _cursor.getString(6);
                     }
                     value = _cursor.isNull(7) ? null : _cursor.getString(7);
                     _result.setDurationText(value);
                     _result.setDuration(_cursor.getLong(8));
                     _cursor.getInt(9);
                     if (!_cursor.isNull(11)) {
                        _cursor.getLong(11);
                     }
                     value = _cursor.isNull(13) ? null : _cursor.getString(13);
                     _result.setArtistArt(value);
                     value = _cursor.isNull(14) ? null : _cursor.getString(14);
                     _result.setAlbumArt(value);
                     if (!_cursor.isNull(16)) {
                        _cursor.getString(16);
                     }
                     _result.setDownloadStatus(_cursor.getInt(17));
                     if (!_cursor.isNull(18)) {
                        _cursor.getString(18);
                     }
                     // The provider byte cast keeps only the low 8 bits of the stored value, as in
                     // queryTracks.
                     _result.setProvider((byte)_cursor.getShort(19));
                     value = _cursor.isNull(20) ? null : _cursor.getString(20);
                     _result.setAlbumArtWeb(value);
                     value = _cursor.isNull(21) ? null : _cursor.getString(21);
                     _result.setArtistArtWeb(value);
                     value = _cursor.isNull(22) ? null : _cursor.getString(22);
                     _result.setContentPath(value);
                  } else {
                     _result = null;
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }

   /**
    * Loads every track of playlist id as TrackDetails through the same inner joins as
    * getPlaylistTracks, so dangling media ids are dropped and duplicates repeat. Rows come back in
    * no guaranteed order.
    */
   @Override
   public Object getPlaylistTrackDetails(final long id, final Continuation<? super List<TrackDetails>> $completion) {
      // Position map for this reader: 0 id, 1 path, 2 artist, 3 album, 4 title, 5 description, 7
      // duration_text, 8 duration, 13 artist_art, 14 album_art, 15 album_art_web, 16
      // artist_art_web, 19 download_status, 21 provider, 22 content_path.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select track.id, path, artist, album, title, track.description, coverart_path, duration_text, duration, pt1.position, pt1.created_date, track.published, track.disk_number, track.artist_art, track.album_art, track.album_art_web, artist_art_web, (select count(*) from playlist_track pt2 where pt2.playlist_id = 1 and pt2.media_id = track.id) as favorite, tags, download_status, license, provider, content_path from playlist inner join playlist_track pt1 on playlist.id = pt1.playlist_id inner join track on track.id = pt1.media_id where pt1.playlist_id = ?", 1);
      statement.bindLong(1, id);
      CancellationSignal _cancellationSignal = new CancellationSignal();
      return ConfigParser.runCancellable(
         this.database, _cancellationSignal, new Callable<List<TrackDetails>>() {
            @Override
            public List<TrackDetails> call() throws Exception {
               Cursor _cursor = TrackDao.this.database.query(statement);

               List<TrackDetails> _result;
               try {
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     TrackDetails _item = new TrackDetails();
                     _item.setId(_cursor.getLong(0));
                     String value = _cursor.isNull(1) ? null : _cursor.getString(1);
                     _item.setPath(value);
                     value = _cursor.isNull(2) ? null : _cursor.getString(2);
                     _item.setArtist(value);
                     value = _cursor.isNull(3) ? null : _cursor.getString(3);
                     _item.setAlbum(value);
                     value = _cursor.isNull(4) ? null : _cursor.getString(4);
                     _item.setTitle(value);
                     value = _cursor.isNull(5) ? null : _cursor.getString(5);
                     _item.setDescription(value);
                     if (!_cursor.isNull(6)) {
                        _cursor.getString(6);
                     }
                     value = _cursor.isNull(7) ? null : _cursor.getString(7);
                     _item.setDurationText(value);
                     _item.setDuration(_cursor.getLong(8));
                     _cursor.getInt(9);
                     if (!_cursor.isNull(11)) {
                        _cursor.getLong(11);
                     }
                     value = _cursor.isNull(13) ? null : _cursor.getString(13);
                     _item.setArtistArt(value);
                     value = _cursor.isNull(14) ? null : _cursor.getString(14);
                     _item.setAlbumArt(value);
                     value = _cursor.isNull(15) ? null : _cursor.getString(15);
                     _item.setAlbumArtWeb(value);
                     value = _cursor.isNull(16) ? null : _cursor.getString(16);
                     _item.setArtistArtWeb(value);
                     if (!_cursor.isNull(18)) {
                        _cursor.getString(18);
                     }
                     _item.setDownloadStatus(_cursor.getInt(19));
                     if (!_cursor.isNull(20)) {
                        _cursor.getString(20);
                     }
                     _item.setProvider((byte)_cursor.getShort(21));
                     // content_path at position 22 is read inline; a NULL stays null rather than
                     // becoming an empty string.
                     _item.setContentPath(_cursor.isNull(22) ? null : _cursor.getString(22));
                     _result.add(_item);
                  }
               } finally {
                  _cursor.close();
                  statement.release();
               }
               return _result;
            }
         }, $completion
      );
   }
}
