/*
 * Runs one write on a Playlist for PlaylistDao, each wrapped in its own transaction on the owner's
 * database. The kind given at construction fixes which write call performs.
 */
package app.media.query;

import app.model.Playlist;
import app.playlist.db.UpdatePlaylistAdapter;
import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Kind 0 inserts the playlist and returns the new row id as a Long. Any other kind runs
 * deleteAdapter's statement for it and returns Unit.INSTANCE.
 */
public final class InsertTrackTask implements Callable {
    public final int kind;
    public final PlaylistDao owner;
    public final Playlist track;

    public InsertTrackTask(PlaylistDao owner, Playlist playlist, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.track = playlist;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int kind = this.kind;
        Playlist playlist = this.track;
        PlaylistDao playlistDao = this.owner;
        switch (kind) {
            case 0:
                playlistDao.database.beginTransaction();
                try {
                    // The return sits inside try, so the finally ends the transaction, committing
                    // it, before the id reaches the caller; if the insert throws, the success mark
                    // is skipped and the insert is rolled back.
                    Long lInsertAndReturnId = playlistDao.insertAdapter.insertAndReturnId(playlist);
                    playlistDao.database.setTransactionSuccessful();
                    return lInsertAndReturnId;
                } finally {
                    playlistDao.database.endTransaction();
                }
            default:
                playlistDao.database.beginTransaction();
                try {
                    UpdatePlaylistAdapter downloadListener = playlistDao.deleteAdapter;
                    // Here the statement is acquired inside the transaction and handed back to the
                    // adapter before the transaction is marked successful; a failing bind or
                    // update skips the mark and rolls back.
                    SupportSQLiteStatement sqlStatementAcquire = downloadListener.acquire();
                    try {
                        downloadListener.bind(sqlStatementAcquire, playlist);
                        sqlStatementAcquire.executeUpdateDelete();
                    } finally {
                        downloadListener.release(sqlStatementAcquire);
                    }
                    playlistDao.database.setTransactionSuccessful();
                } finally {
                    playlistDao.database.endTransaction();
                }
                return Unit.INSTANCE;
        }
    }
}
