/*
 * Maps a Playlist onto a full-row UPDATE for Room's EntityDeletionOrUpdateAdapter: createQuery
 * gives the SQL and bind fills it from the getters. All eighteen columns are overwritten, so
 * fields left null on the object become NULL in the row rather than keeping their stored values.
 * Positions 1 to 18 follow the same column order as InsertPlaylistAdapter. Position 19 is the key
 * in the WHERE clause.
 */
package app.playlist.db;

import app.model.Playlist;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UpdatePlaylistAdapter extends EntityDeletionOrUpdateAdapter<Playlist> {
    public UpdatePlaylistAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // OR ABORT stops this statement with an error on a constraint violation. The row is
        // matched only by the id in the final placeholder.
        String _query = "UPDATE OR ABORT `playlist` SET `id` = ?,`root` = ?,`name` = ?,`art` = ?,`modified_date` = ?,`created_date` = ?,`type` = ?,`type_filter` = ?,`f_additional_info` = ?,`user_filter` = ?,`yt_created_date` = ?,`yt_modified_date` = ?,`youtube_id` = ?,`channel_id` = ?,`description` = ?,`position` = ?,`track_count` = ?,`added_count` = ? WHERE `id` = ?";
        return _query;
    }

    /**
     * Nullable text fields get bindNull when null instead of bindString, while longs and ints are
     * bound directly. Example: a playlist with id 12 and a null description sets description to
     * NULL in row 12 and leaves no column unchanged.
     */
    public final void bind(SupportSQLiteStatement stmt, Playlist value) {
        // id is bound twice, at 1 for SET and at 19 for WHERE, both from value.getId(). The row
        // therefore keeps its id, and an id with no row updates nothing.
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
        // The int counts at positions 16 to 18 are widened to long by bindLong.
        stmt.bindLong(16, value.getPosition());
        stmt.bindLong(17, value.getTrackCount());
        stmt.bindLong(18, value.getAddedCount());
        stmt.bindLong(19, value.getId());
    }
}
