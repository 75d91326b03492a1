/*
 * Runs the reads and writes of the playlist_track table against one database handle. Fixed writes
 * reuse nine statements built in the constructor, while reads build a query object on each call.
 * Methods without a continuation run on the calling thread. Continuation methods wrap their work
 * in a Callable: writes go to a5.p_2.d, and reads go to a5.p_2.c with a fresh CancellationSignal.
 * Multi-step operations are passed as task objects, holding this dao, to f0_2.b. Every write gets
 * its statement from a() and runs it between c() and p(). A finally block then calls l() and
 * returns the statement through c(stmt), so even a failing write gives it back.
 */
package app.playlist.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.model.EntryPosition;
import app.model.Playlist;

import app.dispatch.c0_2;
import app.dispatch.f0_2;
import app.dispatch.h0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

// Data access for the playlist_track table.
public final class PlaylistTrackDao extends PlaylistDao2 {
    /**
     * Every method and every anonymous Callable reaches the database through this one field, so
     * all statements below are tied to the same instance.
     */
    public final c0_2 database;
    /**
     * Each statement field is created once and reused on every call. This relies on each use
     * pairing a() with c(stmt) in a finally block.
     */
    public final InsertTrackQuery insertTrackStatement;
    public final DeletePlaylistTracksQuery deletePlaylistTracksStatement;
    public final UpdatePositionQuery updatePositionStatement;
    public final DeleteTrackFromPlaylistQuery deleteTrackFromPlaylistStatement;
    public final DeleteAtPositionQuery deleteAtPositionStatement;
    public final ShiftPositionsUpQuery shiftPositionsUpStatement;
    public final ShiftPositionsDownQuery shiftPositionsDownStatement;
    public final ClearPlaylistTracksQuery clearPlaylistTracksStatement;
    public final DeleteOrphanTracksQuery deleteOrphanTracksStatement;

    /**
     * All nine statement objects are built against the same handle passed in here. Their
     * construction order does not affect behaviour.
     */
    public PlaylistTrackDao(c0_2 __db) {
        this.database = __db;
        new AtomicBoolean(false);
        this.deletePlaylistTracksStatement = new DeletePlaylistTracksQuery(__db);
        this.insertTrackStatement = new InsertTrackQuery(__db);
        this.updatePositionStatement = new UpdatePositionQuery(__db);
        this.deleteTrackFromPlaylistStatement = new DeleteTrackFromPlaylistQuery(__db);
        this.deleteAtPositionStatement = new DeleteAtPositionQuery(__db);
        this.shiftPositionsUpStatement = new ShiftPositionsUpQuery(__db);
        this.shiftPositionsDownStatement = new ShiftPositionsDownQuery(__db);
        this.clearPlaylistTracksStatement = new ClearPlaylistTracksQuery(__db);
        this.deleteOrphanTracksStatement = new DeleteOrphanTracksQuery(__db);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object insertTrack(final long playlistId, final long mediaId, final long position, t7.d_2<? super r7.g_2> continuation) {
        return a5.p_2.d(this.database, new Callable() {
            public r7.g_2 call() throws Exception {
                j1.g_2 stmt = PlaylistTrackDao.this.insertTrackStatement.a();
                stmt.D(1, playlistId);
                stmt.D(2, mediaId);
                stmt.D(3, position);
                database.c();
                try {
                    stmt.t0();
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                    insertTrackStatement.c(stmt);
                }
            }
        }, continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public void shiftPositionsUp(long playlistId, long fromPosition, long shiftBy) {
        this.database.b();
        j1.g_2 stmt = this.shiftPositionsUpStatement.a();
        // The slot order follows ShiftPositionsUpQuery's placeholders: amount, playlist, start.
        // For example, positions 0,1,2,3 with fromPosition 2 and shiftBy 1 become 0,1,3,4, freeing
        // position 2.
        stmt.D(1, shiftBy);
        stmt.D(2, playlistId);
        stmt.D(3, fromPosition);
        this.database.c();
        try {
            stmt.v();
            this.database.p();
        } finally {
            this.database.l();
            this.shiftPositionsUpStatement.c(stmt);
        }
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Long getMediaIdAtPosition(long playlistId, long position) {
        Long resultId;
        // The count 2 passed to h0_2.c matches the two placeholders in the SQL text.
        h0_2 statement = h0_2.c("select media_id from playlist_track where playlist_id = ? and position = ?", 2);
        statement.D(1, playlistId);
        statement.D(2, position);
        this.database.b();
        Cursor cursor = this.database.o(statement);
        try {
            if (cursor.moveToFirst()) {
                if (cursor.isNull(0)) {
                    resultId = null;
                } else {
                    resultId = Long.valueOf(cursor.getLong(0));
                }
                return resultId;
            }
            return null;
        } finally {
            cursor.close();
            // The cursor is closed and d() is called on the query even when reading throws.
            statement.d();
        }
    }

    @Override  // app.playlist.db.PlaylistDao2
    public void shiftPositionsDown(long playlistId, long fromPosition) {
        this.database.b();
        j1.g_2 stmt = this.shiftPositionsDownStatement.a();
        // The displacement is fixed at 1. Callers therefore close exactly one slot per call,
        // whatever the gap size.
        long displacement = 1;
        stmt.D(1, displacement);
        stmt.D(2, playlistId);
        stmt.D(3, fromPosition);
        this.database.c();
        try {
            stmt.v();
            this.database.p();
        } finally {
            this.database.l();
            this.shiftPositionsDownStatement.c(stmt);
        }
    }

    @Override  // app.playlist.db.PlaylistDao2
    public void updatePosition(int newPosition, long trackId) {
        this.database.b();
        j1.g_2 stmt = this.updatePositionStatement.a();
        stmt.D(1, newPosition);
        stmt.D(2, trackId);
        this.database.c();
        try {
            stmt.v();
            this.database.p();
        } finally {
            this.database.l();
            this.updatePositionStatement.c(stmt);
        }
    }

    @Override  // app.playlist.db.PlaylistDao2
    public void removeMediaFromPlaylist(long playlistId, Collection<Long> mediaIds) {
        this.database.b();
        StringBuilder sb = new StringBuilder();
        sb.append("delete from playlist_track where playlist_id = ");
        sb.append("?");
        sb.append(" and media_id in (");
        // f.d_2.e must emit exactly mediaIds.size() placeholders. The loop below fills that many
        // slots, starting at 2.
        f.d_2.e(sb, mediaIds.size());
        sb.append(")");
        String query = sb.toString();
        j1.g_2 stmt = this.database.d(query);
        stmt.D(1, playlistId);
        // Slot 1 already holds the playlist id, so the ids begin at slot 2. For {5, null, 9}, slot
        // 2 gets 5, slot 3 goes through b0, and slot 4 gets 9.
        int index = 2;
        for (Long mediaId : mediaIds) {
            if (mediaId == null) {
                stmt.b0(index);
            } else {
                stmt.D(index, mediaId);
            }
            index++;
        }
        this.database.c();
        try {
            stmt.v();
            this.database.p();
        } finally {
            this.database.l();
        }
    }

    @Override  // app.playlist.db.PlaylistDao2
    public void deleteAtPosition(long playlistId, long position) {
        this.database.b();
        j1.g_2 stmt = this.deleteAtPositionStatement.a();
        stmt.D(1, playlistId);
        stmt.D(2, position);
        this.database.c();
        try {
            stmt.v();
            this.database.p();
        } finally {
            this.database.l();
            this.deleteAtPositionStatement.c(stmt);
        }
    }

    @Override  // app.playlist.db.PlaylistDao2
    public long countTracks(long playlistId) {
        long result;
        h0_2 statement = h0_2.c("select count(*) from playlist_track where playlist_id = ?", 1);
        statement.D(1, playlistId);
        this.database.b();
        Cursor cursor = this.database.o(statement);
        try {
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0);
            } else {
                result = 0;
            }
            return result;
        } finally {
            cursor.close();
            statement.d();
        }
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object deleteTrackFromPlaylist(final long playlistId, final long mediaId, t7.d_2<? super r7.g_2> continuation) {
        return a5.p_2.d(this.database, new Callable() {
            public r7.g_2 call() throws Exception {
                j1.g_2 acquire = PlaylistTrackDao.this.deleteTrackFromPlaylistStatement.a();
                acquire.D(1, playlistId);
                acquire.D(2, mediaId);
                database.c();
                try {
                    acquire.v();
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                    deleteTrackFromPlaylistStatement.c(acquire);
                }
            }
        }, continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object getMediaIdsForPlaylist(long playlistId, t7.d_2<? super List<Long>> continuation) {
        final h0_2 statement = h0_2.c("select media_id from playlist_track where playlist_id = ?", 1);
        statement.D(1, playlistId);
        CancellationSignal cancellationSignal = new CancellationSignal();
        return a5.p_2.c(this.database, cancellationSignal, new Callable<List<Long>>() {
            public List<Long> call() throws Exception {
                Long result;
                Cursor cursor = database.o(statement);
                try {
                    // Sizing the list from getCount avoids regrowth while the rows are copied.
                    ArrayList<Long> ids = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        if (cursor.isNull(0)) {
                            result = null;
                        } else {
                            result = Long.valueOf(cursor.getLong(0));
                        }
                        ids.add(result);
                    }
                    return ids;
                } finally {
                    cursor.close();
                    statement.d();
                }
            }
        }, continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object getEntries(j1.f_2 supportSQLiteQuery, t7.d_2<? super List<EntryPosition>> continuation) {
        CancellationSignal cancellationSignal = new CancellationSignal();
        return a5.p_2.c(this.database, cancellationSignal, new Callable<List<EntryPosition>>() {
            public List<EntryPosition> call() throws Exception {
                Cursor _cursor = database.o(supportSQLiteQuery);
                try {
                    int _cursorIndexOfEntryId = h1.b_2.a(_cursor, "entryId");
                    int _cursorIndexOfPosition = h1.b_2.a(_cursor, "position");
                    List<EntryPosition> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpEntryId = 0;
                        int _tmpPosition = 0;
                        // h1.b_2.a gives -1 when a column is absent. The field then keeps its
                        // default of 0, so a query lacking position yields entries all at position
                        // 0.
                        if (_cursorIndexOfEntryId != -1) {
                            _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
                        }
                        if (_cursorIndexOfPosition != -1) {
                            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        }
                        EntryPosition _item = new EntryPosition(_tmpEntryId, _tmpPosition);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        }, continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object getTrackPosition(long playlistId, long mediaId, t7.d_2<? super Integer> continuation) {
        final h0_2 statement = h0_2.c("select position from playlist_track where playlist_id = ? and media_id = ?", 2);
        statement.D(1, playlistId);
        statement.D(2, mediaId);
        CancellationSignal cancellationSignal = new CancellationSignal();
        return a5.p_2.c(this.database, cancellationSignal, new Callable<Integer>() {
            public Integer call() throws Exception {
                Integer position;
                Cursor cursor = database.o(statement);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        position = Integer.valueOf(cursor.getInt(0));
                    } else {
                        position = null;
                    }
                    return position;
                } finally {
                    cursor.close();
                    statement.d();
                }
            }
        }, continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object getEntryId(long playlistId, long mediaId, t7.d_2<? super Long> continuation) {
        final h0_2 statement = h0_2.c("select id from playlist_track where playlist_id = ? and media_id = ?", 2);
        statement.D(1, playlistId);
        statement.D(2, mediaId);
        CancellationSignal cancellationSignal = new CancellationSignal();
        return a5.p_2.c(this.database, cancellationSignal, new Callable<Long>() {
            public Long call() throws Exception {
                Long entryId;
                Cursor cursor = database.o(statement);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        entryId = Long.valueOf(cursor.getLong(0));
                    } else {
                        entryId = null;
                    }
                    return entryId;
                } finally {
                    cursor.close();
                    statement.d();
                }
            }
        }, continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object clearPlaylistTracks(final long playlistId, t7.d_2<? super r7.g_2> continuation) {
        return a5.p_2.d(this.database, new Callable() {
            public r7.g_2 call() throws Exception {
                j1.g_2 acquire = PlaylistTrackDao.this.clearPlaylistTracksStatement.a();
                acquire.D(1, playlistId);
                database.c();
                try {
                    acquire.v();
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                    clearPlaylistTracksStatement.c(acquire);
                }
            }
        }, continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object deleteOrphanTracksInTx(t7.d_2<? super r7.g_2> continuation) {
        return a5.p_2.d(this.database, new Callable<r7.g_2>() {
            public r7.g_2 call() throws Exception {
                j1.g_2 acquire = PlaylistTrackDao.this.deleteOrphanTracksStatement.a();
                database.c();
                try {
                    acquire.v();
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                    deleteOrphanTracksStatement.c(acquire);
                }
            }
        }, continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object getTrackPositionSuspend(long playlistId, long mediaId, t7.d_2<? super Integer> continuation) {
        final h0_2 statement = h0_2.c("select position from playlist_track where playlist_id = ? and media_id = ?", 2);
        statement.D(1, playlistId);
        statement.D(2, mediaId);
        CancellationSignal cancellationSignal = new CancellationSignal();
        return a5.p_2.c(this.database, cancellationSignal, new Callable<Integer>() {
            public Integer call() throws Exception {
                Integer position;
                Cursor cursor = database.o(statement);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        position = Integer.valueOf(cursor.getInt(0));
                    } else {
                        position = null;
                    }
                    return position;
                } finally {
                    cursor.close();
                    statement.d();
                }
            }
        }, continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object insertEntry(final Playlist playlist, final String entryId, final int position, t7.d_2<? super Integer> continuation) {
        return f0_2.b(this.database, new InsertEntryTask(this, playlist, entryId, position), continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object deleteAtPositionAndCompact(long playlistId, long position, t7.d_2<? super r7.g_2> continuation) {
        return f0_2.b(this.database, new DeleteAtPositionAndCompactTask(this, playlistId, position), continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object processMediaIdsInTx(long playlistId, Collection<Long> mediaIds, t7.d_2<? super r7.g_2> continuation) {
        return f0_2.b(this.database, new ProcessMediaIdsTask(this, playlistId, mediaIds), continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object deletePlaylistTracks(final long playlistId, t7.d_2<? super r7.g_2> continuation) {
        return a5.p_2.d(this.database, new Callable<r7.g_2>() {
            public r7.g_2 call() throws Exception {
                j1.g_2 _stmt = deletePlaylistTracksStatement.a();
                _stmt.D(1, playlistId);
                database.c();
                try {
                    _stmt.v();
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                    deletePlaylistTracksStatement.c(_stmt);
                }
            }
        }, continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object moveTrack(long playlistId, long fromPosition, long toPosition, t7.d_2<? super r7.g_2> continuation) {
        return f0_2.b(this.database, new MoveTrackTask(this, playlistId, fromPosition, toPosition), continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object insertTracksList(final long playlistId, final List<Long> entries, t7.d_2<? super r7.g_2> continuation) {
        return f0_2.b(this.database, new InsertTracksListTask(this, playlistId, entries), continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object insertTracksInTx(final Collection<Long> entries, final long plid, t7.d_2<? super r7.g_2> continuation) {
        return f0_2.b(this.database, new InsertTracksTask(this, entries, plid), continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object deleteByIdsInTx(final long[] trackIds, final long plid, t7.d_2<? super r7.g_2> continuation) {
        return f0_2.b(this.database, new DeleteByIdsTask(this, trackIds, plid), continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object insertByIdsInTx(final long[] trackIds, final long plid, t7.d_2<? super r7.g_2> continuation) {
        return f0_2.b(this.database, new InsertByIdsTask(this, trackIds, plid), continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object deleteAtPositionInTx(final long plid, final long pos, t7.d_2<? super r7.g_2> continuation) {
        // The lambda calls the inherited PlaylistDao2 implementation. It passes the continuation
        // that f0_2.b supplies, not the outer one, which goes to f0_2.b itself.
        return f0_2.b(this.database, transactionContinuation -> super.deleteAtPositionInTx(plid, pos, transactionContinuation), continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object shiftPositionsUpInTx(final long plid, final long oldPos, final long newPos, t7.d_2<? super r7.g_2> continuation) {
        // Like deleteAtPositionInTx, this forwards to the inherited implementation with the
        // continuation given to the lambda.
        return f0_2.b(this.database, transactionContinuation -> super.shiftPositionsUpInTx(plid, oldPos, newPos, transactionContinuation), continuation);
    }

    @Override  // app.playlist.db.PlaylistDao2
    public Object processPlaylistInTx(long playlistId, t7.d_2<? super r7.g_2> continuation) {
        return f0_2.b(this.database, new ProcessPlaylistTask(this, playlistId), continuation);
    }
}
