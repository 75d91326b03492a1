package app.media.query;

import h.StatementPool;
import java.util.concurrent.Callable;
import n9.UnitResult;
import v1.SqlStatement;

/**
 * Runs one two-parameter update chosen by kind, binding mediaId as parameter 1 and playlistId as
 * parameter 2. Kind 0 needs a PlaylistDao owner, kind 1 a PlaylistTrackDao and any other kind a
 * TrackDaoImpl. Otherwise the cast throws.
 */
public final class TrackDeleteTask implements Callable {
    public final int kind;
    public final long mediaId;
    public final Object owner;
    public final long playlistId;

    public TrackDeleteTask(Object owner, long mediaId, long playlistId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.mediaId = mediaId;
        this.playlistId = playlistId;
    }

    public final UnitResult execute() {
        int kind = this.kind;
        UnitResult unitResult = UnitResult.INSTANCE;
        long playlistId = this.playlistId;
        long mediaId = this.mediaId;
        Object obj = this.owner;
        switch (kind) {
            case 0:
                StatementPool statementPool = ((PlaylistDao) obj).updateModifiedDateStatement;
                StatementPool statementPool2 = ((PlaylistDao) obj).updateModifiedDateStatement;
                SqlStatement sqlStatementAcquire = statementPool.acquire();
                sqlStatementAcquire.bindLong(1, mediaId);
                sqlStatementAcquire.bindLong(2, playlistId);
                // Same pattern in every branch. The update is marked successful only if it returns
                // normally, and the statement is released whether or not it throws.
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
                StatementPool playlistStatement = ((PlaylistTrackDao) obj).updatePositionStatement;
                StatementPool playlistStatement2 = ((PlaylistTrackDao) obj).updatePositionStatement;
                SqlStatement sqlStatementAcquire2 = playlistStatement.acquire();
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
                // Other kinds use TrackDaoImpl.updateDuration with the same two bindings.
                StatementPool statementPool3 = ((TrackDaoImpl) obj).updateDuration;
                StatementPool statementPool4 = ((TrackDaoImpl) obj).updateDuration;
                SqlStatement sqlStatementAcquire3 = statementPool3.acquire();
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
        UnitResult unitResult = UnitResult.INSTANCE;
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
