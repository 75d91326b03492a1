/*
 * Runs one write on TrackDaoImpl's shared statements when CoroutinesRoom.execute calls it. call
 * hands over to executeStatement, which picks a statement by kind, binds the stored path and then
 * the timestamp, and executes it in its own transaction. TrackDaoImpl.updateTrackByPath builds it
 * with kind 1, so in that path the string is written to album_art of the row whose id equals the
 * timestamp.
 */
package app.media.query;

import androidx.room.SharedSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Kind 0 deletes other tracks that share the path; any other kind sets album_art for the
 * track with the given id.
 */
public final class TrackStatementCallable implements Callable {
    public final int kind;
    public final TrackDaoImpl dao;
    public final String path;
    public final long timestamp;

    /**
     * Parameters arrive in the order kind, timestamp, dao, path, which is not the field order.
     */
    public TrackStatementCallable(int kind, long timestamp, TrackDaoImpl dao, String str) {
        this.kind = kind;
        this.dao = dao;
        this.path = str;
        this.timestamp = timestamp;
    }

    /**
     * Both branches return Unit.INSTANCE. An SQL error propagates only after the transaction has
     * ended and the statement has been released.
     */
    public final Unit executeStatement() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        long timestamp = this.timestamp;
        String path = this.path;
        TrackDaoImpl dao = this.dao;
        if (kind == 0) {
            SharedSQLiteStatement deleteTrackByPathAndOtherId = dao.deleteTrackByPathAndOtherId;
            RoomDatabase database = dao.database;

            SupportSQLiteStatement statement = deleteTrackByPathAndOtherId.acquire();
            String value = path;
            // A null path is bound as SQL NULL, and "path = NULL" is never true, so in this branch
            // a null path deletes nothing.
            if (value == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, value);
            }

            // timestamp fills "id != ?". For example, path "/a" with timestamp 7 deletes every row
            // at "/a" except the one with id 7.
            statement.bindLong(2, timestamp);

            try {
                database.beginTransaction();

                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    // endTransaction always runs; without setTransactionSuccessful, a failed
                    // delete is rolled back.
                    database.endTransaction();
                }
            } finally {
                // Release is in the outer finally so the shared statement goes back even if
                // beginTransaction throws.
                deleteTrackByPathAndOtherId.release(statement);
            }

            return unit;
        } else {
            SharedSQLiteStatement updateAlbumArt = dao.updateAlbumArt;
            RoomDatabase database = dao.database;

            SupportSQLiteStatement statement = updateAlbumArt.acquire();
            String value = path;
            // In this branch the path value becomes the album_art column, and a null clears it.
            if (value == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, value);
            }

            // timestamp is the id of the row to update; if no row has that id, nothing changes.
            statement.bindLong(2, timestamp);

            try {
                database.beginTransaction();

                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } finally {
                updateAlbumArt.release(statement);
            }

            return unit;
        }
    }

    @Override
    public final Object call() {
        int currentKind = kind;

        // Both arms call executeStatement, which does its own branching on kind.
        return currentKind == 0 ? this.executeStatement() : this.executeStatement();
    }
}
