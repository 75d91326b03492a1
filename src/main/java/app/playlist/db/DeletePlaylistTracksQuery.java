/*
 * Holds the SQL that deletes all playlist_track rows of one playlist. The playlist id fills its
 * only placeholder.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeletePlaylistTracksQuery extends SharedSQLiteStatement {
    public DeletePlaylistTracksQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from playlist_track where playlist_id = ?";
    }
}
