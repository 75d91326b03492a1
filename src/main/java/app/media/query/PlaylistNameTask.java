/*
 * Writes a nullable string and playlistId into one of two PlaylistDao statements, picked by kind,
 * in its own transaction, and returns UnitResult.INSTANCE. execute binds the string at parameter 1
 * and playlistId at parameter 2, runs the statement inside a transaction on the owner's database
 * and returns it to its pool; call only delegates to it.
 */
package app.media.query;

import h.StatementPool;
import java.util.concurrent.Callable;
import n9.UnitResult;
import r1.MediaDatabase;
import v1.SqlStatement;

public final class PlaylistNameTask implements Callable {
    public final int kind;
    public final String name;
    public final long playlistId;
    public final PlaylistDao owner;

    public PlaylistNameTask(PlaylistDao playlistDao, String name, long playlistId, int kind) {
        this.kind = kind;
        this.owner = playlistDao;
        this.name = name;
        this.playlistId = playlistId;
    }

    public final UnitResult execute() {
        // Kind 0 uses updateDescriptionStatement; any other kind uses updateUserFilterStatement.
        // Both branches bind and run the same way.
        switch (this.kind) {
            case 0:
                StatementPool statementPool = this.owner.updateDescriptionStatement;
                MediaDatabase mediaDatabase = this.owner.database;
                SqlStatement sqlStatementAcquire = statementPool.acquire();
                String str = this.name;
                // A null name is bound with bindNull, so the column is set to SQL NULL instead of
                // the null being handed to bindString.
                if (str == null) {
                    sqlStatementAcquire.bindNull(1);
                } else {
                    sqlStatementAcquire.bindString(1, str);
                }
                sqlStatementAcquire.bindLong(2, this.playlistId);
                try {
                    mediaDatabase.beginTransaction();
                    try {
                        // If the update throws, the transaction ends unmarked and its change is
                        // rolled back; the outer finally still returns the statement to the pool.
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
                StatementPool statementPool2 = this.owner.updateUserFilterStatement;
                MediaDatabase mediaDatabase2 = this.owner.database;
                SqlStatement sqlStatementAcquire2 = statementPool2.acquire();
                String str2 = this.name;
                if (str2 == null) {
                    sqlStatementAcquire2.bindNull(1);
                } else {
                    sqlStatementAcquire2.bindString(1, str2);
                }
                sqlStatementAcquire2.bindLong(2, this.playlistId);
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
        // Both branches call execute, which chooses the statement itself.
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
