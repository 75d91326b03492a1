package app.media.query;

import androidx.room.SharedSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Runs the dao's insertStatement in its own transaction. It binds playlistId, fromPosition and
 * toPosition as parameters 1 to 3, in that order.
 */
public final class PlaylistPositionTask implements Callable {
    public final PlaylistTrackDao dao;
    public final long fromPosition;
    public final long playlistId;
    public final long toPosition;

    public PlaylistPositionTask(PlaylistTrackDao dao, long playlistId, long fromPosition, long toPosition) {
        this.dao = dao;
        this.playlistId = playlistId;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        SharedSQLiteStatement statementPool = this.dao.insertStatement;
        RoomDatabase mediaDatabase = this.dao.database;
        SupportSQLiteStatement sqlStatementAcquire = statementPool.acquire();
        sqlStatementAcquire.bindLong(1, this.playlistId);
        sqlStatementAcquire.bindLong(2, this.fromPosition);
        sqlStatementAcquire.bindLong(3, this.toPosition);
        try {
            mediaDatabase.beginTransaction();
            try {
                // If executeInsert throws, the transaction is never marked successful. The
                // statement still goes back to the pool.
                sqlStatementAcquire.executeInsert();
                mediaDatabase.setTransactionSuccessful();
            } finally {
                mediaDatabase.endTransaction();
            }
        } finally {
            statementPool.release(sqlStatementAcquire);
        }
        return Unit.INSTANCE;
    }
}
