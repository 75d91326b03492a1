/*
 * Holds parameterless SQL that deletes every playlist_track row whose playlist_id matches no
 * playlist.id. For example, tracks of an already removed playlist are deleted.
 */
package app.playlist.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteOrphanTracksQuery extends SharedSQLiteStatement {
    public DeleteOrphanTracksQuery(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "delete from playlist_track where not exists (select * from playlist where playlist.id = playlist_track.playlist_id)";
    }
}
