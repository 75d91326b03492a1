/*
 * Supplies the SQL for the shared statements TrackDaoImpl builds, with kind fixed at construction
 * choosing one of seven texts. Kinds 0 to 5 are matched explicitly, and any other value, 6
 * included, yields the duration update.
 */
package app.media.query;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

/** Delete and update statements on the track table, chosen by kind. */
public final class TrackUpdateStatement extends SharedSQLiteStatement {
    public TrackUpdateStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    public final int kind;

    @Override
    public final String createQuery() {
        if (kind == 0) {
            return "delete from track where path = ? ";
        }
        if (kind == 1) {
            return "delete from track";
        }
        if (kind == 2) {
            // The path change and the reset of scanned to 0 happen in one statement, so they
            // cannot be applied separately.
            return "update track set path = ?, scanned = 0, sort_path = ? where id = ? ";
        }
        if (kind == 3) {
            // Removes every other row that has the same path, keeping only the row whose id is
            // bound.
            return "delete from track where path = ? and id != ?";
        }
        if (kind == 4) {
            // Matching on path or id means one execution can update two different rows.
            return "update track set download_status = ? where path = ? or id = ?";
        }
        if (kind == 5) {
            return "update track set album_art = ? where id = ?";
        }
        return "update track set duration = ? where id = ?";
    }
}
