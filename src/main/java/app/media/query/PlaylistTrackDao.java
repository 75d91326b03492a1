package app.media.query;

import android.database.Cursor;
import android.os.CancellationSignal;
import com.cydaria.database.room.AppDatabase;
import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;
import ea.RoomHelper;
import androidx.room.SharedSQLiteStatement;
import java.util.Collection;
import p2.EntityAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.coroutines.Continuation;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Access to playlist_track. Each statement field holds its own PlaylistStatement, created once in
 * the constructor with an index from 0 to 8.
 */
public final class PlaylistTrackDao extends Scheduler {
    public final RoomDatabase database;
    public final PlaylistStatement deleteTrackStatement;
    public final PlaylistStatement insertStatement;
    public final PlaylistStatement setPositionStatement;
    public final PlaylistStatement updatePositionStatement;
    public final PlaylistStatement deletePlaylistStatement;
    public final PlaylistStatement shiftPositionStatement;
    public final PlaylistStatement removeStatement;
    public final PlaylistStatement deleteAllStatement;
    public final PlaylistStatement defaultStatement;


    public PlaylistTrackDao(AppDatabase appDatabase) {
        this.database = appDatabase;
        new EntityAdapter(this, appDatabase, 9);

        this.deleteTrackStatement = new PlaylistStatement(appDatabase, 1);
        this.insertStatement = new PlaylistStatement(appDatabase, 2);
        this.setPositionStatement = new PlaylistStatement(appDatabase, 3);
        this.updatePositionStatement = new PlaylistStatement(appDatabase, 4);
        this.deletePlaylistStatement = new PlaylistStatement(appDatabase, 5);
        this.shiftPositionStatement = new PlaylistStatement(appDatabase, 6);
        this.removeStatement = new PlaylistStatement(appDatabase, 7);
        this.deleteAllStatement = new PlaylistStatement(appDatabase, 8);
        this.defaultStatement = new PlaylistStatement(appDatabase, 0);
    }

    @Override
    public final long countTracks(long playlistId) {
        // The 1 matches the single placeholder in the SQL.
        RoomSQLiteQuery sqlQueryAcquire = RoomSQLiteQuery.acquire("select count(*) from playlist_track where playlist_id = ?", 1);
        sqlQueryAcquire.bindLong(1, playlistId);
        // This query blocks the calling thread, so it must not run inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(database, sqlQueryAcquire, false, null);
        try {
            // count(*) yields one row. The 0 only covers an empty cursor.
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

    @Override
    public final Object getPosition(long playlistId, long mediaId, Continuation continuation) {
        // The 2 matches the two placeholders: playlistId first, then mediaId.
        RoomSQLiteQuery sqlQueryAcquire = RoomSQLiteQuery.acquire("select position from playlist_track where playlist_id = ? and media_id = ?", 2);
        sqlQueryAcquire.bindLong(1, playlistId);
        sqlQueryAcquire.bindLong(2, mediaId);
        // Runs PlaylistQueryTask kind 2 asynchronously. It resumes with null when the track is not
        // in the playlist or its position is NULL.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaylistQueryTask(this, sqlQueryAcquire, 2), continuation);
    }

    @Override
    public final void setTrackPosition(int position, long id) {
        RoomDatabase mediaDatabase = this.database;
        mediaDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement playlistStatement = this.setPositionStatement;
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
        SharedSQLiteStatement playlistStatement = this.shiftPositionStatement;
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

    @Override
    public final Object moveTrack(long playlistId, long fromPosition, long toPosition, Continuation continuation) {
        // Runs PlaylistPositionTask, which binds playlistId, fromPosition and toPosition in that
        // order.
        return CoroutinesRoom.execute(this.database, true, new PlaylistPositionTask(this, playlistId, fromPosition, toPosition), continuation);
    }

    @Override
    public final Object deleteTrack(long playlistId, long mediaId, Continuation continuation) {
        return RoomHelper.execute(this.database, new OverlayView(this, playlistId, mediaId, 0), continuation);
    }

    @Override
    public final Object replaceTrack(long mediaIdToRemove, long mediaIdToAdd, long playlistId, Continuation continuation) {
        // kind=1
        return RoomHelper.execute(this.database, new ReplaceTrackTask(this, mediaIdToRemove, mediaIdToAdd, playlistId, 1), continuation);
    }

    @Override
    public final Object insertTracks(long playlistId, Collection collection, Continuation continuation) {
        return RoomHelper.execute(this.database, new InsertTracksTask(this, collection, playlistId), continuation);
    }

    @Override
    public final Object deleteAllTracks(long playlistId, Continuation continuation) {
        // Kind 1 makes PlaylistDeleteTask use deleteAllStatement for this playlist.
        return CoroutinesRoom.execute(this.database, true, new PlaylistDeleteTask(this, playlistId, 1), continuation);
    }
}
