/*
 * Runs as the callable that CoroutinesRoom.execute calls from TrackDaoImpl.updateTrackField. It
 * acquires the shared download_status statement, binds kind as the new value and path and
 * timestamp as the two match conditions. It then executes the update in a transaction before
 * releasing the statement.
 */
package app.media.query;

import androidx.room.SharedSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/** Sets download_status on the tracks matching the path or the id. */
public final class UpdateTrackFieldCallable implements Callable {
    public final TrackDaoImpl dao;
    public final int kind;
    public final String path;
    public final long timestamp;

    public UpdateTrackFieldCallable(int kind, long timestamp, TrackDaoImpl dao, String str) {
        this.dao = dao;
        this.kind = kind;
        this.path = str;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        TrackDaoImpl dao = this.dao;
        SharedSQLiteStatement updateDownloadStatus = dao.updateDownloadStatus;
        RoomDatabase database = dao.database;

        SupportSQLiteStatement statement = updateDownloadStatus.acquire();
        // kind is written as download_status. For example, kind 3 with path "/x" and timestamp 12
        // sets download_status to 3 on rows at "/x" and on the row with id 12.
        statement.bindLong(1, kind);
        String value = path;
        // A null path binds NULL, which matches no row, leaving only the id condition in effect.
        if (value == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value);
        }

        statement.bindLong(3, timestamp);

        try {
            database.beginTransaction();

            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                // endTransaction commits only after setTransactionSuccessful, so an exception from
                // the update rolls it back.
                database.endTransaction();
            }
        } finally {
            // Release is in the outer finally so the shared statement is returned even if the
            // transaction cannot begin.
            updateDownloadStatus.release(statement);
        }

        return Unit.INSTANCE;
    }
}
