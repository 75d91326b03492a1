/*
 * Runs bookmark reads and writes against a Room database through CoroutinesRoom.execute, so each
 * call hands a Callable to Room along with the caller's continuation. Reads acquire a
 * RoomSQLiteQuery, bind arguments, map at most the first cursor row and release the query. Writes
 * go through the two adapters built in the constructor. All three reads filter on type 'history'.
 * findLatestHistory delegates row mapping to HistoryBookmarkCallable, while findByMediaAndPlaylist
 * maps the same eight columns inline.
 */
package app.playlist.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model.Bookmark;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public final class BookmarkDaoImpl extends BookmarkDao {

    public final RoomDatabase database;
    public final BookmarkInsertAdapter insertAdapter;
    public final BookmarkUpdateAdapter updateAdapter;

    /**
     * Both adapters are created once here and reused by every insert and update call on this DAO.
     */
    public BookmarkDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new BookmarkInsertAdapter(database);
        this.updateAdapter = new BookmarkUpdateAdapter(database);
    }

    @Override
    public final Object findLatestPlaylistId(Continuation<? super Long> continuation) {
        // Takes only the newest history row by date. When there are no history rows the cursor is
        // empty and the method yields null.
        String sql = "select playlist_id from bookmark where type = 'history' order by date desc limit 1";

        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        CancellationSignal signal = new CancellationSignal();

        // The false flag tells Room this read is not a transaction. The signal lets Room cancel
        // the running query when the coroutine is cancelled.
        return CoroutinesRoom.execute(database, false,
                signal,
                new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        Cursor cursor = database.query(query);
                        try {
                            // Null comes back both for an empty result and for a row whose
                            // playlist_id is NULL, so callers cannot tell those two cases apart.
                            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                                return cursor.getLong(0);
                            }
                            return null;
                        } finally {
                            // This runs even if reading throws, so the cursor is always closed and
                            // query.release() always called after the one use.
                            cursor.close();
                            query.release();
                        }
                    }
                },
                continuation);
    }

    @Override
    public final Object findLatestHistory(
            long playlistId,
            Continuation<? super Bookmark> continuation) {
        String sql = "select * from bookmark where type = ? and playlist_id = ? order by date desc limit 1";

        // Two placeholders: the literal 'history' is bound as argument 1 and the playlist id as
        // argument 2, matching their order in the SQL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 2);
        query.bindString(1, "history");
        query.bindLong(2, playlistId);
        CancellationSignal signal = new CancellationSignal();

        // Row mapping lives in HistoryBookmarkCallable, which also closes the cursor and calls
        // query.release().
        return CoroutinesRoom.execute(database, false,
                signal,
                new HistoryBookmarkCallable(this, query),
                continuation);
    }

    @Override
    public final Object findByMediaAndPlaylist(long mediaId, long playlistId, Continuation<? super Bookmark> continuation) {
        // This query has no limit. If several history rows share the same media and playlist, only
        // the first row the cursor returns is mapped.
        String sql = "select * from bookmark where media_id = ? and type = 'history'  and playlist_id = ?";

        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 2);
        query.bindLong(1, mediaId);
        query.bindLong(2, playlistId);
        CancellationSignal signal = new CancellationSignal();

        return CoroutinesRoom.execute(database, false, signal, new Callable<Bookmark>() {
            @Override
            public Bookmark call() throws Exception {
                Cursor cursor = database.query(query);
                try {
                    // Every index is looked up by name before the cursor moves, so a missing
                    // column throws before any row is read. The finally block still closes the
                    // cursor.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int customNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "custom_name");
                    int mediaIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
                    int playlistIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
                    int entryIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "entry_id");
                    int positionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");

                    if (cursor.moveToFirst()) {
                        // Only id, custom_name and type are checked for NULL; the five long
                        // columns are read with getLong directly.
                        Long id = cursor.isNull(idColumn) ? null : cursor.getLong(idColumn);

                        String customName = cursor.isNull(customNameColumn)
                                ? null
                                : cursor.getString(customNameColumn);

                        long currentMediaId = cursor.getLong(mediaIdColumn);
                        long currentPlaylistId = cursor.getLong(playlistIdColumn);
                        long entryId = cursor.getLong(entryIdColumn);
                        long position = cursor.getLong(positionColumn);
                        long date = cursor.getLong(dateColumn);
                        String type = cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn);

                        // Argument order follows the column order of the bookmark table as listed
                        // in the insert adapter's query.
                        return new Bookmark(
                                id,
                                customName,
                                currentMediaId,
                                currentPlaylistId,
                                entryId,
                                position,
                                date,
                                type);
                    }

                    return null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object insert(Bookmark bookmark, Continuation<? super Unit> continuation) {
        // Passing true marks this as a write for Room's execute; the Callable itself opens and
        // ends the database transaction.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertAdapter.insert(bookmark);
                    // This line is reached only if the insert did not throw. Otherwise
                    // endTransaction runs without the success mark and the insert is rolled back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object update(Bookmark bookmark, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Binds the row, runs the update and hands the shared statement back.
                    SupportSQLiteStatement statement = updateAdapter.acquire();
                    try {
                        updateAdapter.bind(statement, bookmark);
                        // The count of changed rows is ignored, so an id that matches no row
                        // leaves the table unchanged without raising an error.
                        statement.executeUpdateDelete();
                    } finally {
                        // Release sits in its own finally so the adapter's statement is handed
                        // back even when bind or execute throws, before the outer finally ends the
                        // transaction.
                        updateAdapter.release(statement);
                    }
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
