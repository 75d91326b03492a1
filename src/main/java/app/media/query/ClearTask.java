package app.media.query;

import h.StatementPool;
import java.util.concurrent.Callable;
import n9.UnitResult;
import r1.MediaDatabase;
import v1.SqlStatement;

/**
 * Kind 0 runs updateTrackCountStatement and any other kind runs updateAddedCountStatement. Both
 * bind playlistId as parameter 1 and time as parameter 2, in one transaction.
 */
public final class ClearTask implements Callable {
    public final int kind;
    public final PlaylistDao owner;
    /**
     * Stored as an int and widened to long when bound.
     */
    public final int playlistId;
    public final long time;

    public ClearTask(PlaylistDao playlistDao, int playlistId, long time, int kind) {
        this.kind = kind;
        this.owner = playlistDao;
        this.playlistId = playlistId;
        this.time = time;
    }

    public final UnitResult execute() {
        switch (this.kind) {
            case 0:
                StatementPool statementPool = this.owner.updateTrackCountStatement;
                MediaDatabase mediaDatabase = this.owner.database;
                SqlStatement sqlStatementAcquire = statementPool.acquire();
                sqlStatementAcquire.bindLong(1, this.playlistId);
                sqlStatementAcquire.bindLong(2, this.time);
                // The transaction is marked successful only if the update returns. The statement
                // is released whether or not it throws.
                try {
                    mediaDatabase.beginTransaction();
                    try {
                        sqlStatementAcquire.executeUpdateDelete();
                        mediaDatabase.setTransactionSuccessful();
                    } finally {
                        mediaDatabase.endTransaction();
                    }
                } finally {
                    statementPool.release(sqlStatementAcquire);
                }
                break;
            default:
                StatementPool statementPool2 = this.owner.updateAddedCountStatement;
                MediaDatabase mediaDatabase2 = this.owner.database;
                SqlStatement sqlStatementAcquire2 = statementPool2.acquire();
                sqlStatementAcquire2.bindLong(1, this.playlistId);
                sqlStatementAcquire2.bindLong(2, this.time);
                try {
                    mediaDatabase2.beginTransaction();
                    try {
                        sqlStatementAcquire2.executeUpdateDelete();
                        mediaDatabase2.setTransactionSuccessful();
                    } finally {
                        mediaDatabase2.endTransaction();
                    }
                } finally {
                    statementPool2.release(sqlStatementAcquire2);
                }
                break;
        }
        return UnitResult.INSTANCE;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                execute();
                break;
            default:
                execute();
                break;
        }
        return UnitResult.INSTANCE;
    }
}
