/*
 * Runs one of two shared statements of a PlaylistDao, picked by kind, binding playlistId and time,
 * as a Callable whose result is Unit. execute does the work: it takes a statement from the owner's
 * pool, binds the two values, runs it inside a transaction on the owner's database and hands the
 * statement back. call only delegates to execute.
 */
package app.media.query;

import androidx.room.SharedSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ClearTask implements Callable {
    public final int kind;
    public final PlaylistDao owner;
    public final int playlistId;
    public final long time;

    public ClearTask(PlaylistDao playlistDao, int playlistId, long time, int kind) {
        this.kind = kind;
        this.owner = playlistDao;
        this.playlistId = playlistId;
        this.time = time;
    }

    public final Unit execute() {
        // Kind 0 selects updateTrackCountStatement; any other value, negative ones included,
        // selects updateAddedCountStatement, and both branches bind and run the same way.
        switch (this.kind) {
            case 0:
                SharedSQLiteStatement statementPool = this.owner.updateTrackCountStatement;
                RoomDatabase mediaDatabase = this.owner.database;
                // The statement is acquired and bound before the transaction starts; the outer
                // finally returns it to the pool whether or not the update succeeds.
                SupportSQLiteStatement sqlStatementAcquire = statementPool.acquire();
                sqlStatementAcquire.bindLong(1, this.playlistId);
                sqlStatementAcquire.bindLong(2, this.time);
                try {
                    mediaDatabase.beginTransaction();
                    try {
                        sqlStatementAcquire.executeUpdateDelete();
                        // Reached only if executeUpdateDelete returns; if it throws,
                        // endTransaction closes the transaction without this mark and the update
                        // is rolled back.
                        mediaDatabase.setTransactionSuccessful();
                    } finally {
                        mediaDatabase.endTransaction();
                    }
                } finally {
                    statementPool.release(sqlStatementAcquire);
                }
                break;
            default:
                SharedSQLiteStatement statementPool2 = this.owner.updateAddedCountStatement;
                RoomDatabase mediaDatabase2 = this.owner.database;
                SupportSQLiteStatement sqlStatementAcquire2 = statementPool2.acquire();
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
        return Unit.INSTANCE;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Both branches call execute, which does its own switch on kind, so the result is
        // Unit.INSTANCE for every kind.
        switch (this.kind) {
            case 0:
                execute();
                break;
            default:
                execute();
                break;
        }
        return Unit.INSTANCE;
    }
}
