/*
 * Rewrites one track's path when called. It binds firstValue to path, secondValue to sort_path and
 * timestamp to id on TrackDaoImpl's shared updateTrackPathSort statement, runs it in a transaction
 * and returns Unit. The same statement resets that row's scanned column to 0.
 */
package app.media.query;

import h.SharedSQLiteStatement;
import java.util.concurrent.Callable;
import n9.Unit;
import r1.RoomDatabase;
import v1.SupportSQLiteStatement;

/** Updates the path and sort_path of the track with the given id and resets its scanned flag. */
public final class UpdateTrackStatusCallable implements Callable {
    public final TrackDaoImpl dao;
    public final String firstValue;
    public final String secondValue;
    /**
     * Bound as the row id in the where clause, not as a time value.
     */
    public final long timestamp;

    public UpdateTrackStatusCallable(TrackDaoImpl dao, String firstValue, String secondValue, long timestamp) {
        this.dao = dao;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        TrackDaoImpl dao = this.dao;
        SharedSQLiteStatement updateTrackPathSort = dao.updateTrackPathSort;
        RoomDatabase database = dao.database;

        SupportSQLiteStatement statement = updateTrackPathSort.acquire();
        String value = firstValue;
        // A null firstValue stores NULL as the path.
        if (value == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value);
        }

        value = secondValue;
        // A null secondValue stores NULL as sort_path.
        if (value == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value);
        }

        // Only the row whose id equals timestamp changes. For example, timestamp 42 with
        // "/m/a.mp3" and "a.mp3" updates row 42 and sets its scanned to 0, while an unknown id
        // changes nothing.
        statement.bindLong(3, timestamp);

        try {
            database.beginTransaction();

            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                // endTransaction always runs, and without setTransactionSuccessful the update is
                // rolled back.
                database.endTransaction();
            }
        } finally {
            // Release is in the outer finally so the shared statement returns to the pool even if
            // beginTransaction throws.
            updateTrackPathSort.release(statement);
        }

        return Unit.INSTANCE;
    }
}
