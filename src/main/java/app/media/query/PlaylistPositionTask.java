package app.media.query;

import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.room.RoomDatabase;

/**
 * Moves the playlist's entry at fromPosition to toPosition in its own transaction; the entries in
 * between move one place towards fromPosition.
 */
public final class PlaylistPositionTask implements Callable {
    public final PlaylistTrackDao dao;
    public final long fromPosition;
    public final long playlistId;
    public final long toPosition;

    public PlaylistPositionTask(PlaylistTrackDao dao, long playlistId, long fromPosition, long toPosition) {
        this.dao = dao;
        this.playlistId = playlistId;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        RoomDatabase mediaDatabase = this.dao.database;
        Object[] args = {fromPosition, toPosition, fromPosition, toPosition, playlistId, fromPosition, toPosition, fromPosition, toPosition};
        mediaDatabase.beginTransaction();
        try {
            // If the update throws, the transaction is never marked successful.
            mediaDatabase.getOpenHelper().getWritableDatabase().execSQL("update playlist_track set position = case when position = ? then ? when ? < ? then position - 1 else position + 1 end"
                    + " where playlist_id = ? and position between min(?, ?) and max(?, ?)", args);
            mediaDatabase.setTransactionSuccessful();
        } finally {
            mediaDatabase.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
