/*
 * Holds the SQL that deletes the playlist_track rows pairing one playlist id with one media id, in
 * that placeholder order.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteTrackFromPlaylistQuery extends SharedSQLiteStatement {
    public DeleteTrackFromPlaylistQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from playlist_track where playlist_id = ? and media_id = ?";
    }
}
