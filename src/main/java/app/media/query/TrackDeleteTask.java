/*
 * Runs one two-parameter statement in its own transaction against whichever DAO owner is, picked
 * by kind, binding mediaId at parameter 1 and playlistId at parameter 2. Kind 0 treats owner as a
 * PlaylistDao and uses updateModifiedDateStatement, kind 1 treats it as a PlaylistTrackDao and
 * uses updatePositionStatement, and any other kind treats it as a TrackDaoImpl and uses
 * updateDuration. call delegates to execute for every kind and returns Unit.
 */
package app.media.query;

import androidx.room.SharedSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TrackDeleteTask implements Callable {
    public final int kind;
    public final long mediaId;
    /**
     * Typed Object because its class depends on kind; a mismatch throws ClassCastException at the
     * first cast in execute, before anything is acquired or bound.
     */
    public final Object owner;
    public final long playlistId;

    /**
     * Takes mediaId before playlistId, and execute binds them in that order: new
     * TrackDeleteTask(dao, 5, 9, 1) binds 5 at parameter 1 and 9 at parameter 2.
     */
    public TrackDeleteTask(Object owner, long mediaId, long playlistId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.mediaId = mediaId;
        this.playlistId = playlistId;
    }

    public final Unit execute() {
        int kind = this.kind;
        Unit unitResult = Unit.INSTANCE;
        long playlistId = this.playlistId;
        long mediaId = this.mediaId;
        Object obj = this.owner;
        switch (kind) {
            case 0:
                SharedSQLiteStatement statementPool = ((PlaylistDao) obj).updateModifiedDateStatement;
                // Both locals read the same field, so the statement goes back to the pool it was
                // taken from.
                SharedSQLiteStatement statementPool2 = ((PlaylistDao) obj).updateModifiedDateStatement;
                SupportSQLiteStatement sqlStatementAcquire = statementPool.acquire();
                sqlStatementAcquire.bindLong(1, mediaId);
                sqlStatementAcquire.bindLong(2, playlistId);
                // Bound before the transaction; if the update throws, the transaction ends
                // unmarked and rolls back, and the outer finally still releases the statement.
                try {
                    ((PlaylistDao) obj).database.beginTransaction();
                    try {
                        sqlStatementAcquire.executeUpdateDelete();
                        ((PlaylistDao) obj).database.setTransactionSuccessful();
                    } finally {
                        ((PlaylistDao) obj).database.endTransaction();
                    }
                } finally {
                    statementPool2.release(sqlStatementAcquire);
                }
                break;
            case 1:
                // In PlaylistTrackDao this field holds a DeleteTrackFromPlaylistQuery.
                SharedSQLiteStatement playlistStatement = ((PlaylistTrackDao) obj).updatePositionStatement;
                SharedSQLiteStatement playlistStatement2 = ((PlaylistTrackDao) obj).updatePositionStatement;
                SupportSQLiteStatement sqlStatementAcquire2 = playlistStatement.acquire();
                sqlStatementAcquire2.bindLong(1, mediaId);
                sqlStatementAcquire2.bindLong(2, playlistId);
                try {
                    ((PlaylistTrackDao) obj).database.beginTransaction();
                    try {
                        sqlStatementAcquire2.executeUpdateDelete();
                        ((PlaylistTrackDao) obj).database.setTransactionSuccessful();
                    } finally {
                        ((PlaylistTrackDao) obj).database.endTransaction();
                    }
                } finally {
                    playlistStatement2.release(sqlStatementAcquire2);
                }
                break;
            default:
                // Any kind other than 0 and 1, negative values included, needs a TrackDaoImpl
                // owner.
                SharedSQLiteStatement statementPool3 = ((TrackDaoImpl) obj).updateDuration;
                SharedSQLiteStatement statementPool4 = ((TrackDaoImpl) obj).updateDuration;
                SupportSQLiteStatement sqlStatementAcquire3 = statementPool3.acquire();
                sqlStatementAcquire3.bindLong(1, mediaId);
                sqlStatementAcquire3.bindLong(2, playlistId);
                try {
                    ((TrackDaoImpl) obj).database.beginTransaction();
                    try {
                        sqlStatementAcquire3.executeUpdateDelete();
                        ((TrackDaoImpl) obj).database.setTransactionSuccessful();
                    } finally {
                        ((TrackDaoImpl) obj).database.endTransaction();
                    }
                } finally {
                    statementPool4.release(sqlStatementAcquire3);
                }
                break;
        }
        return unitResult;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int kind = this.kind;
        Unit unitResult = Unit.INSTANCE;
        // Each case calls execute, which picks the statement by kind on its own.
        switch (kind) {
            case 0:
                execute();
                return unitResult;
            case 1:
                execute();
                return unitResult;
            default:
                execute();
                return unitResult;
        }
    }
}
