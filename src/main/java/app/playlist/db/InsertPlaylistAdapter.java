/*
 * Maps a Playlist onto one INSERT that fills all eighteen playlist columns, for Room's
 * EntityInsertionAdapter. createQuery gives the SQL text and bind fills its placeholders from the
 * object's getters. Placeholder positions 1 to 18 follow the column list in the INSERT. Adding,
 * removing or reordering a column therefore means changing the SQL and the bind indexes together.
 * UpdatePlaylistAdapter uses the same column order.
 */
package app.playlist.db;

import app.model.Playlist;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Inserts a playlist row; an id of 0 is bound as NULL so that SQLite assigns a new one.
 */
public final class InsertPlaylistAdapter extends EntityInsertionAdapter<Playlist> {
    public InsertPlaylistAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation stop this statement with an error rather than
        // replacing or ignoring the row.
        String _query = "INSERT OR ABORT INTO `playlist` (`id`,`root`,`name`,`art`,`modified_date`,`created_date`,`type`,`type_filter`,`f_additional_info`,`user_filter`,`yt_created_date`,`yt_modified_date`,`youtube_id`,`channel_id`,`description`,`position`,`track_count`,`added_count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return _query;
    }

    /**
     * Each nullable text field is tested and given bindNull when null, so a missing string becomes
     * SQL NULL. Longs and ints go to bindLong with no check. Example: a playlist with id 0 and
     * null art binds 0 at position 1, which nullif turns into NULL, and NULL at position 4.
     */
    @Override
    public final void bind(SupportSQLiteStatement stmt, Playlist o) {
        final Playlist value = (Playlist) o;
        stmt.bindLong(1, value.getId());
        if (value.getRoot() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getRoot());
        }
        if (value.getName() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getName());
        }
        if (value.getArt() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getArt());
        }
        stmt.bindLong(5, value.getModifiedDate());
        stmt.bindLong(6, value.getCreatedDate());
        if (value.getType() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.getType());
        }
        if (value.getTypeFilter() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.getTypeFilter());
        }
        if (value.getAdditionalInfo() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getAdditionalInfo());
        }
        if (value.getUserFilter() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.getUserFilter());
        }
        stmt.bindLong(11, value.getYtCreatedDate());
        stmt.bindLong(12, value.getYtModifiedDate());
        if (value.getYoutubeId() == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, value.getYoutubeId());
        }
        if (value.getChannelId() == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, value.getChannelId());
        }
        if (value.getDescription() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, value.getDescription());
        }
        // Positions 16 to 18 take the int-valued counts, which bindLong widens to long without
        // loss.
        stmt.bindLong(16, value.getPosition());
        stmt.bindLong(17, value.getTrackCount());
        stmt.bindLong(18, value.getAddedCount());
    }
}
