/*
 * Runs one statement bound with playlistId alone, picked by kind, in its own transaction against
 * whichever DAO owner is. Kinds 0 and 1 treat owner as a PlaylistTrackDao and use its
 * deleteTrackStatement or deleteAllStatement; any other kind treats it as a PlaylistDao and uses
 * deletePlaylistStatement. PlaylistTrackDao.deleteAllTracks builds kind 1 with itself. call
 * delegates to execute for every kind and returns Unit.
 */
package app.media.query;

import androidx.room.SharedSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PlaylistDeleteTask implements Callable {
    public final int kind;
    /**
     * Typed Object because its class depends on kind; a kind that doesn't match owner's class
     * throws ClassCastException at the first cast in execute, before any statement is acquired.
     */
    public final Object owner;
    public final long playlistId;

    public PlaylistDeleteTask(Object owner, long playlistId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.playlistId = playlistId;
    }

    public final Unit execute() {
        int kind = this.kind;
        Unit unitResult = Unit.INSTANCE;
        long playlistId = this.playlistId;
        Object obj = this.owner;
        switch (kind) {
            case 0:
                SharedSQLiteStatement playlistStatement = ((PlaylistTrackDao) obj).deleteTrackStatement;
                // Both locals read the same field, so the statement is released back into the pool
                // it came from.
                SharedSQLiteStatement playlistStatement2 = ((PlaylistTrackDao) obj).deleteTrackStatement;
                SupportSQLiteStatement sqlStatementAcquire = playlistStatement.acquire();
                // Bound before the transaction opens; the outer finally releases the statement
                // even when the update or the transaction fails, and a failed update leaves the
                // transaction unmarked so it rolls back.
                sqlStatementAcquire.bindLong(1, playlistId);
                try {
                    ((PlaylistTrackDao) obj).database.beginTransaction();
                    try {
                        sqlStatementAcquire.executeUpdateDelete();
                        ((PlaylistTrackDao) obj).database.setTransactionSuccessful();
                    } finally {
                        ((PlaylistTrackDao) obj).database.endTransaction();
                    }
                } finally {
                    playlistStatement2.release(sqlStatementAcquire);
                }
                break;
            case 1:
                // Kind 1 is the path PlaylistTrackDao.deleteAllTracks takes; in that DAO this
                // field holds a ClearPlaylistTracksQuery.
                SharedSQLiteStatement playlistStatement3 = ((PlaylistTrackDao) obj).deleteAllStatement;
                SharedSQLiteStatement playlistStatement4 = ((PlaylistTrackDao) obj).deleteAllStatement;
                SupportSQLiteStatement sqlStatementAcquire2 = playlistStatement3.acquire();
                sqlStatementAcquire2.bindLong(1, playlistId);
                try {
                    ((PlaylistTrackDao) obj).database.beginTransaction();
                    try {
                        sqlStatementAcquire2.executeUpdateDelete();
                        ((PlaylistTrackDao) obj).database.setTransactionSuccessful();
                    } finally {
                        ((PlaylistTrackDao) obj).database.endTransaction();
                    }
                } finally {
                    playlistStatement4.release(sqlStatementAcquire2);
                }
                break;
            default:
                // Any kind other than 0 and 1, negative values included, lands here and needs a
                // PlaylistDao owner.
                SharedSQLiteStatement statementPool = ((PlaylistDao) obj).deletePlaylistStatement;
                SharedSQLiteStatement statementPool2 = ((PlaylistDao) obj).deletePlaylistStatement;
                SupportSQLiteStatement sqlStatementAcquire3 = statementPool.acquire();
                sqlStatementAcquire3.bindLong(1, playlistId);
                try {
                    ((PlaylistDao) obj).database.beginTransaction();
                    try {
                        sqlStatementAcquire3.executeUpdateDelete();
                        ((PlaylistDao) obj).database.setTransactionSuccessful();
                    } finally {
                        ((PlaylistDao) obj).database.endTransaction();
                    }
                } finally {
                    statementPool2.release(sqlStatementAcquire3);
                }
                break;
        }
        return unitResult;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int kind = this.kind;
        Unit unitResult = Unit.INSTANCE;
        // Every case calls the same execute, which switches on kind again.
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
