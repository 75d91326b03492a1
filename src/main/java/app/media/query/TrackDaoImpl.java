/*
 * Implements DatabaseProvider's track queries on a Room database. Reads acquire a RoomSQLiteQuery
 * and hand a cursor task to CoroutinesRoom.execute together with a fresh CancellationSignal. Most
 * writes hand over a callable that acquires one of the shared statements built in the constructor,
 * binds it, runs it in a transaction and releases it. Because the statements are built once per
 * instance and reused, every use must pair acquire with release. setTrackFlag instead goes through
 * withTransaction and TrackPathQueryLambda, which calls DatabaseProvider.setTrackFlagImpl.
 */
package app.media.query;

import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabaseKt;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** Database implementation of the track queries declared by DatabaseProvider. */
public final class TrackDaoImpl extends DatabaseProvider {
    /**
     * Every query and statement here runs against this database; the callables reach it through
     * their dao field.
     */
    public final RoomDatabase database;
    /**
     * insertTrackFull (kind 0) binds a full Track row, and insertTrackShort (kind 1) binds a
     * PlaylistTrack row; both use INSERT OR IGNORE.
     */
    public final TrackInsertStatement insertTrackFull;
    public final TrackInsertStatement insertTrackShort;
    public final TrackUpdateStatement deleteTrackByPath;
    /**
     * Kind 2 statement, bound by UpdateTrackStatusCallable to change a row's path and sort_path.
     */
    public final TrackUpdateStatement updateTrackPathSort;
    /**
     * Kind 3 statement, used by TrackStatementCallable when its kind is 0.
     */
    public final TrackUpdateStatement deleteTrackByPathAndOtherId;
    /**
     * Kind 4 statement, used by UpdateTrackFieldCallable.
     */
    public final TrackUpdateStatement updateDownloadStatus;
    /**
     * Kind 5 statement, used by updateAlbumArt below and by TrackStatementCallable for any
     * non-zero kind.
     */
    public final TrackUpdateStatement updateAlbumArt;
    public final TrackUpdateStatement updateDuration;

    /**
     * Each kind passed here selects its SQL in TrackUpdateStatement.createQuery. For example, 0 is
     * delete by path and 6 is the duration update.
     */
    public TrackDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertTrackFull = new TrackInsertStatement(database, 0);
        this.insertTrackShort = new TrackInsertStatement(database, 1);
        this.deleteTrackByPath = new TrackUpdateStatement(database, 0);
        // the "delete from track" statement is created but not kept
        new TrackUpdateStatement(database, 1);
        this.updateTrackPathSort = new TrackUpdateStatement(database, 2);
        this.deleteTrackByPathAndOtherId = new TrackUpdateStatement(database, 3);
        this.updateDownloadStatus = new TrackUpdateStatement(database, 4);
        this.updateAlbumArt = new TrackUpdateStatement(database, 5);
        this.updateDuration = new TrackUpdateStatement(database, 6);
    }

    @Override
    public final Object queryPlaylistTracks(long playlistId, Continuation continuation) {
        // The one ? is bound to playlistId. The joins return one row per playlist_track entry, and
        // the select list also contains two literal -1 columns.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, coverart_path, duration_text, playlist_track.position, -1, -1, playlist_track.created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, tags, download_status, license, provider, content_path from playlist inner join playlist_track on playlist.id = playlist_track.playlist_id inner join track on track.id = playlist_track.media_id where playlist_track.playlist_id = ?", 1);
        sql.bindLong(1, playlistId);

        // false means no transaction is opened for this read. The CancellationSignal lets Room
        // abort the query if the calling coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new CursorTask(this, sql, 3), continuation);
    }

    @Override
    public final Object updateTrackByPath(long timestamp, String path, Continuation continuation) {
        // Passes kind 1, so TrackStatementCallable takes its non-zero branch. There it binds path
        // to album_art and timestamp to the id placeholder of the album_art update; true runs the
        // callable in Room's transaction context.
        return CoroutinesRoom.execute(this.database, true, new TrackStatementCallable(1, timestamp, this, path), continuation);
    }

    @Override
    public final Object updateTrackField(String path, int kind, long timestamp, Continuation continuation) {
        // kind becomes the new download_status, and path and timestamp fill the "path = ? or id =
        // ?" condition. For example, kind 2 with path "/a.mp3" and timestamp 5 updates rows at
        // "/a.mp3" and the row with id 5.
        return CoroutinesRoom.execute(this.database, true, new UpdateTrackFieldCallable(kind, timestamp, this, path), continuation);
    }

    @Override
    public final Object updateTrackByIdRange(long startId, long endId, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new TrackDeleteTask(this, startId, endId, 2), continuation);
    }

    @Override
    public final Object setTrackFlag(String path, long id, boolean flag, Continuation continuation) {
        // withTransaction runs the lambda's suspend body inside one database transaction. The id
        // argument travels in the lambda's timestamp field.
        return RoomDatabaseKt.withTransaction(this.database, new TrackPathQueryLambda(this, path, id, flag), continuation);
    }

    @Override
    public final Object queryTracksByFlow(SupportSQLiteQuery holder, Continuation continuation) {
        // queryTracksByFlow and queryTracksByFlowLimited both pass the caller's query unchanged to
        // TrackListLoader and differ only in the kind, 1 versus 2.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new TrackListLoader(this, holder, 1), continuation);
    }

    @Override
    public final Object queryTracksByFlowLimited(SupportSQLiteQuery holder, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new TrackListLoader(this, holder, 2), continuation);
    }

    @Override
    public final Object updateDuration(long duration, long id, Continuation continuation) {
        // Binds duration to the first ? and id to the second ? of the duration update. A missing
        // id simply updates no row.
        return CoroutinesRoom.execute(this.database, true, () -> {
            SupportSQLiteStatement statement = this.updateDuration.acquire();
            statement.bindLong(1, duration);
            statement.bindLong(2, id);
            try {
                this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    this.database.setTransactionSuccessful();
                } finally {
                    // endTransaction commits only if setTransactionSuccessful ran, so an exception
                    // from executeUpdateDelete rolls the change back before it propagates.
                    this.database.endTransaction();
                }
            } finally {
                // Release is in the outer finally so the shared statement is returned even if
                // beginTransaction throws.
                this.updateDuration.release(statement);
            }
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public final Object updateAlbumArt(String albumArt, long id, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, () -> {
            SupportSQLiteStatement statement = this.updateAlbumArt.acquire();
            // A null albumArt is bound as SQL NULL, which clears the column rather than failing.
            if (albumArt == null) statement.bindNull(1); else statement.bindString(1, albumArt);
            statement.bindLong(2, id);
            try {
                this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    this.database.setTransactionSuccessful();
                } finally {
                    this.database.endTransaction();
                }
            } finally {
                this.updateAlbumArt.release(statement);
            }
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public final Object getAll(Continuation continuation) {
        // like '/%' keeps only rows whose path starts with a slash. The query has no parameters,
        // hence the argument count of 0.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("select * from track where path like '/%'", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new TrackListLoader(this, sql, 1), continuation);
    }
}
