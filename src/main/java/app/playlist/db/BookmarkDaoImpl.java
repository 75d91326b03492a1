package app.playlist.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.download.ConfigParser;
import app.model.Bookmark;
import app.dispatch.c0_2;
import app.dispatch.h0_2;

import java.util.concurrent.Callable;

public final class BookmarkDaoImpl extends BookmarkDao {

    public final c0_2 database;
    public final BookmarkInsertAdapter insertAdapter;
    public final BookmarkUpdateAdapter updateAdapter;

    /**
     * Both adapters are built over the same database passed in here.
     */
    public BookmarkDaoImpl(c0_2 database) {
        this.database = database;
        this.insertAdapter = new BookmarkInsertAdapter(database);
        this.updateAdapter = new BookmarkUpdateAdapter(database);
    }

    @Override
    public final Object findLatestPlaylistId(t7.d_2<? super Long> continuation) {
        // The newest history row wins through order by date desc limit 1. This returns null when
        // there is no history row or its playlist_id is NULL.
        String sql = "select playlist_id from bookmark where type = 'history' order by date desc limit 1";

        h0_2 query = h0_2.c(sql, 0);
        CancellationSignal signal = new CancellationSignal();

        return ConfigParser.runCancellable(
                database,
                signal,
                new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        Cursor cursor = database.o(query);
                        try {
                            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                                return cursor.getLong(0);
                            }
                            return null;
                        } finally {
                            // This runs even if reading throws, so the cursor is always closed and
                            // query.d() always called after the one use.
                            cursor.close();
                            query.d();
                        }
                    }
                },
                continuation);
    }

    @Override
    public final Object findLatestHistory(
            long playlistId,
            t7.d_2<? super Bookmark> continuation) {
        String sql = "select * from bookmark where type = ? and playlist_id = ? order by date desc limit 1";

        // There are two placeholders and positions are 1-based: 1 takes the type string, 2 the
        // playlist id.
        h0_2 query = h0_2.c(sql, 2);
        query.r(1, "history");
        query.D(2, playlistId);
        CancellationSignal signal = new CancellationSignal();

        // Row mapping lives in HistoryBookmarkCallable, which also closes the cursor and calls
        // query.d().
        return ConfigParser.runCancellable(
                database,
                signal,
                new HistoryBookmarkCallable(this, query),
                continuation);
    }

    @Override
    public final Object findByMediaAndPlaylist(long mediaId, long playlistId, t7.d_2<? super Bookmark> continuation) {
        // There is no limit or order, so if several rows match, whichever the cursor yields first
        // is returned.
        String sql = "select * from bookmark where media_id = ? and type = 'history'  and playlist_id = ?";

        h0_2 query = h0_2.c(sql, 2);
        query.D(1, mediaId);
        query.D(2, playlistId);
        CancellationSignal signal = new CancellationSignal();

        return ConfigParser.runCancellable(database, signal, new Callable<Bookmark>() {
            @Override
            public Bookmark call() throws Exception {
                Cursor cursor = database.o(query);
                try {
                    int idColumn = h1.b_2.b(cursor, "id");
                    int customNameColumn = h1.b_2.b(cursor, "custom_name");
                    int mediaIdColumn = h1.b_2.b(cursor, "media_id");
                    int playlistIdColumn = h1.b_2.b(cursor, "playlist_id");
                    int entryIdColumn = h1.b_2.b(cursor, "entry_id");
                    int positionColumn = h1.b_2.b(cursor, "position");
                    int dateColumn = h1.b_2.b(cursor, "date");
                    int typeColumn = h1.b_2.b(cursor, "type");

                    if (cursor.moveToFirst()) {
                        Long id = cursor.isNull(idColumn) ? null : cursor.getLong(idColumn);

                        String customName = cursor.isNull(customNameColumn)
                                ? null
                                : cursor.getString(customNameColumn);

                        // Only id, custom_name and type are null-checked; these five columns are
                        // read with getLong directly.
                        long currentMediaId = cursor.getLong(mediaIdColumn);
                        long currentPlaylistId = cursor.getLong(playlistIdColumn);
                        long entryId = cursor.getLong(entryIdColumn);
                        long position = cursor.getLong(positionColumn);
                        long date = cursor.getLong(dateColumn);
                        String type = cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn);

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
                    query.d();
                }
            }
        }, continuation);
    }

    @Override
    public final Object insert(Bookmark bookmark, t7.d_2<? super r7.g_2> continuation) {
        return ConfigParser.runOnDispatcher(database, new Callable<r7.g_2>() {
            @Override
            public r7.g_2 call() throws Exception {
                // p() runs only if insertAdapter.e returns normally; l() runs in every case,
                // including when either of them throws.
                database.c();
                try {
                    insertAdapter.e(bookmark);
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                }
            }
        }, continuation);
    }

    @Override
    public final Object update(Bookmark bookmark, t7.d_2<? super r7.g_2> continuation) {
        return ConfigParser.runOnDispatcher(database, new Callable<r7.g_2>() {
            @Override
            public r7.g_2 call() throws Exception {
                database.c();
                try {
                    // Binds the row, runs the update and hands the shared statement back.
                    j1.g_2 statement = updateAdapter.a();
                    try {
                        updateAdapter.d(statement, bookmark);
                        statement.v();
                    } finally {
                        // This sits in finally so a throw from binding or from v() still reaches
                        // it.
                        updateAdapter.c(statement);
                    }
                    // This is reached only after the statement ran without throwing; a throw skips
                    // p() but still reaches l().
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                }
            }
        }, continuation);
    }
}
