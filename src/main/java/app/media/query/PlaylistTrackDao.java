/*
 * Reads and changes playlist_track rows for one RoomDatabase. Single-statement methods bind one
 * shared statement; multi-step changes run several of them through run inside one transaction, so
 * a failed step undoes the earlier ones. countTracks, insertEntry, setTrackPosition and
 * updatePosition block on the calling thread. The methods taking a Continuation go through
 * CoroutinesRoom.execute, with inTransaction true for writes and false plus a CancellationSignal
 * for reads. positionOf and run are called only from insertEntry and those blocks.
 */
package app.media.query;

import android.database.Cursor;
import android.os.CancellationSignal;
import com.cydaria.database.room.AppDatabase;
import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;
import app.playlist.db.ClearPlaylistTracksQuery;
import app.playlist.db.DeleteAtPositionQuery;
import app.playlist.db.DeleteOrphanTracksQuery;
import app.playlist.db.DeletePlaylistTracksQuery;
import app.playlist.db.DeleteTrackFromPlaylistQuery;
import app.playlist.db.InsertTrackQuery;
import app.playlist.db.ShiftPositionsDownQuery;
import app.playlist.db.ShiftPositionsUpQuery;
import app.playlist.db.UpdatePositionQuery;
import androidx.room.SharedSQLiteStatement;
import java.util.Collection;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Access to playlist_track. Each statement field holds its own playlist_track statement (the query
 * classes of app.playlist.db), created once in the constructor.
 */
public final class PlaylistTrackDao extends AppHelper {
    public final RoomDatabase database;
    public final SharedSQLiteStatement deleteTrackStatement;
    public final SharedSQLiteStatement insertStatement;
    public final SharedSQLiteStatement setPositionStatement;
    public final SharedSQLiteStatement updatePositionStatement;
    public final SharedSQLiteStatement deletePlaylistStatement;
    public final SharedSQLiteStatement shiftPositionStatement;
    public final SharedSQLiteStatement removeStatement;
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement defaultStatement;


    /**
     * Each field is built here once from the same database, and what a field runs is whatever its
     * query class defines; updatePositionStatement, for one, runs a DeleteTrackFromPlaylistQuery
     * and removeStatement a ShiftPositionsDownQuery.
     */
    public PlaylistTrackDao(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.deleteTrackStatement = new DeletePlaylistTracksQuery(appDatabase);
        this.insertStatement = new InsertTrackQuery(appDatabase);
        this.setPositionStatement = new UpdatePositionQuery(appDatabase);
        this.updatePositionStatement = new DeleteTrackFromPlaylistQuery(appDatabase);
        this.deletePlaylistStatement = new DeleteAtPositionQuery(appDatabase);
        this.shiftPositionStatement = new ShiftPositionsUpQuery(appDatabase);
        this.removeStatement = new ShiftPositionsDownQuery(appDatabase);
        this.deleteAllStatement = new ClearPlaylistTracksQuery(appDatabase);
        this.defaultStatement = new DeleteOrphanTracksQuery(appDatabase);
    }

    /**
     * count(*) yields one row, so the 0 fallback covers only an empty cursor; the cursor is closed
     * and the query released on both paths. insertTracks uses the result as the first new
     * position.
     */
    @Override
    public final long countTracks(long playlistId) {
        RoomSQLiteQuery sqlQueryAcquire = RoomSQLiteQuery.acquire("select count(*) from playlist_track where playlist_id = ?", 1);
        sqlQueryAcquire.bindLong(1, playlistId);
        database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(database, sqlQueryAcquire, false, null);
        try {
            long count = cursorQuery.moveToFirst() ? cursorQuery.getLong(0) : 0L;
            cursorQuery.close();
            sqlQueryAcquire.release();
            return count;
        } catch (Throwable th) {
            cursorQuery.close();
            sqlQueryAcquire.release();
            throw th;
        }
    }

    /**
     * Read-only, so inTransaction is false and the CancellationSignal lets Room cancel the query
     * with the coroutine; PlaylistQueryTask kind 2 yields the position as an Integer, or null when
     * the track isn't in the playlist, and releases the query.
     */
    @Override
    public final Object getPosition(long playlistId, long mediaId, Continuation continuation) {
        RoomSQLiteQuery sqlQueryAcquire = RoomSQLiteQuery.acquire("select position from playlist_track where playlist_id = ? and media_id = ?", 2);
        sqlQueryAcquire.bindLong(1, playlistId);
        sqlQueryAcquire.bindLong(2, mediaId);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaylistQueryTask(this, sqlQueryAcquire, 2), continuation);
    }

    @Override
    public final void insertEntry(int position, long playlistId, long mediaId) {
        database.assertNotSuspendingTransaction();
        // Both statements share one transaction: if the insert throws, the shift done before it is
        // rolled back too.
        database.beginTransaction();
        try {
            // Entries at the position and after it move one place down first.
            run(shiftPositionStatement, 1, playlistId, position);
            // For position 2 the shift above is bound (1, playlistId, 2) and this insert
            // (playlistId, mediaId, 2).
            run(insertStatement, playlistId, mediaId, position);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void setTrackPosition(int position, long id) {
        RoomDatabase mediaDatabase = this.database;
        mediaDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement playlistStatement = this.setPositionStatement;
        // Position is bound at 1 and id at 2; the statement is acquired before the transaction and
        // returned to its pool after it ends, even on failure.
        SupportSQLiteStatement sqlStatementAcquire = playlistStatement.acquire();
        sqlStatementAcquire.bindLong(1, position);
        sqlStatementAcquire.bindLong(2, id);
        try {
            mediaDatabase.beginTransaction();
            try {
                sqlStatementAcquire.executeUpdateDelete();
                mediaDatabase.setTransactionSuccessful();
            } finally {
                mediaDatabase.endTransaction();
            }
        } finally {
            playlistStatement.release(sqlStatementAcquire);
        }
    }

    @Override
    public final void updatePosition(long playlistId, long mediaId, long position) {
        RoomDatabase mediaDatabase = this.database;
        mediaDatabase.assertNotSuspendingTransaction();
        // A new SharedSQLiteStatement is built on every call, so its compiled statement is not
        // kept between calls as the field statements are. Only the matching (playlist_id,
        // media_id) row changes; no other row's position moves.
        SharedSQLiteStatement playlistStatement = new SharedSQLiteStatement(mediaDatabase) {
            @Override
            public String createQuery() {
                return "update playlist_track set position = ? where playlist_id = ? and media_id = ?";
            }
        };
        SupportSQLiteStatement sqlStatementAcquire = playlistStatement.acquire();
        sqlStatementAcquire.bindLong(1, position);
        sqlStatementAcquire.bindLong(2, playlistId);
        sqlStatementAcquire.bindLong(3, mediaId);
        try {
            mediaDatabase.beginTransaction();
            try {
                sqlStatementAcquire.executeUpdateDelete();
                mediaDatabase.setTransactionSuccessful();
            } finally {
                mediaDatabase.endTransaction();
            }
        } finally {
            playlistStatement.release(sqlStatementAcquire);
        }
    }

    /**
     * With inTransaction true, Room runs the task inside a transaction of its own, so
     * PlaylistPositionTask's begin and end nest within it.
     */
    @Override
    public final Object moveTrack(long playlistId, long fromPosition, long toPosition, Continuation continuation) {
        // Runs PlaylistPositionTask, which moves the entry at fromPosition to toPosition.
        return CoroutinesRoom.execute(this.database, true, new PlaylistPositionTask(this, playlistId, fromPosition, toPosition), continuation);
    }

    @Override
    public final Object deleteTrack(long playlistId, long mediaId, Continuation continuation) {
        // Removes the entry and closes the gap: later positions move down by one.
        return CoroutinesRoom.execute(this.database, true, () -> {
            // The position is read before the row is removed, since afterwards there is no row to
            // read it from; a missing track gives null and the shift below is skipped.
            Integer position = positionOf(playlistId, mediaId);
            run(updatePositionStatement, playlistId, mediaId);
            // E.g. a track at position 3 shifts with (1, playlistId, 3).
            if (position != null) run(removeStatement, 1, playlistId, position);
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public final Object removeTrack(long playlistId, long position, Continuation continuation) {
        // Removes the entry at the position and closes the gap: later positions move down by one.
        return CoroutinesRoom.execute(this.database, true, () -> {
            // deletePlaylistStatement holds a DeleteAtPositionQuery bound with (playlistId,
            // position); both steps run in Room's transaction, so they succeed or fail together.
            run(deletePlaylistStatement, playlistId, position);
            run(removeStatement, 1, playlistId, position);
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public final Object replaceTrack(long mediaIdToRemove, long mediaIdToAdd, long playlistId, Continuation continuation) {
        // kind=1
        // The added track takes the position of the removed one.
        return CoroutinesRoom.execute(this.database, true, () -> {
            // If mediaIdToRemove has no position, the block does nothing and the new track is not
            // added either. For an old track at 4, the delete gets (playlistId, mediaIdToRemove)
            // and the insert (playlistId, mediaIdToAdd, 4); no other position moves.
            Integer position = positionOf(playlistId, mediaIdToRemove);
            if (position != null) {
                run(updatePositionStatement, playlistId, mediaIdToRemove);
                run(insertStatement, playlistId, mediaIdToAdd, position);
            }
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public final Object insertTracks(long playlistId, Collection collection, Continuation continuation) {
        // Appends the tracks after the playlist's last entry, in the collection's order.
        return CoroutinesRoom.execute(this.database, true, () -> {
            // New positions continue from the row count: with 3 rows, three new ids get 3, 4 and
            // 5. An empty collection inserts nothing; a non-Long element throws ClassCastException
            // and a null one NullPointerException, rolling back every insert already made.
            long position = countTracks(playlistId);
            for (Object mediaId : collection) {
                run(insertStatement, playlistId, (Long) mediaId, position++);
            }
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public final Object deleteAllTracks(long playlistId, Continuation continuation) {
        // PlaylistDeleteTask kind 1 binds playlistId into deleteAllStatement, a
        // ClearPlaylistTracksQuery, in a transaction nested in Room's.
        return CoroutinesRoom.execute(this.database, true, new PlaylistDeleteTask(this, playlistId, 1), continuation);
    }

    @Override
    public final Object getTrackIds(long playlistId, Continuation continuation) {
        // Ids come back in position order; the cursor is closed and the query released in finally,
        // even if reading throws.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select media_id from playlist_track where playlist_id = ? order by position", 1);
        query.bindLong(1, playlistId);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), () -> {
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
                java.util.ArrayList<Long> ids = new java.util.ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) ids.add(cursor.getLong(0));
                return ids;
            } finally {
                cursor.close();
                query.release();
            }
        }, continuation);
    }

    /** The position of the track in the playlist, or null; runs on the calling thread. */
    private Integer positionOf(long playlistId, long mediaId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select position from playlist_track where playlist_id = ? and media_id = ?", 2);
        query.bindLong(1, playlistId);
        query.bindLong(2, mediaId);
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Null when no row matches or position is NULL; the column is read with getInt.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** Binds the values in order and runs the shared statement. */
    private void run(SharedSQLiteStatement shared, long... values) {
        SupportSQLiteStatement statement = shared.acquire();
        try {
            // SQLite parameters are 1-based, so values[i] goes to parameter i+1: run(s, 1, 7, 2)
            // binds 1, 7 and 2 to parameters 1, 2 and 3. No transaction is opened here; callers
            // supply it, and the statement is released even if execution throws.
            for (int i = 0; i < values.length; i++) statement.bindLong(i + 1, values[i]);
            statement.executeUpdateDelete();
        } finally {
            shared.release(statement);
        }
    }
}
