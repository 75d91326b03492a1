/*
 * Holds the SQL that deletes every playlist_track row of one playlist. Its single placeholder
 * takes the playlist id.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearPlaylistTracksQuery extends SharedSQLiteStatement {
    public ClearPlaylistTracksQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from playlist_track where playlist_id = ?";
    }
}
