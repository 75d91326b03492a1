/*
 * Runs one prepared RoomSQLiteQuery on PlaylistTrackDao's database and turns the cursor into a
 * result shaped by kind. Kind 0 gives a list of Longs from column 0 of every row, kind 1 the first
 * row's column 0 as a Long, and kind 2 or any other kind the first row's column 0 as an Integer.
 * Each path closes the cursor and releases the query on success and on failure alike.
 * PlaylistTrackDao.getPosition runs kind 2 through CoroutinesRoom.execute.
 */
package app.media.query;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import androidx.room.RoomSQLiteQuery;

public final class PlaylistQueryTask implements Callable {
    public final int kind;
    public final PlaylistTrackDao owner;
    /**
     * Released after its single run, which returns it to Room's shared query pool; a task should
     * therefore be called only once.
     */
    public final RoomSQLiteQuery query;

    public PlaylistQueryTask(PlaylistTrackDao playlistTrackDao, RoomSQLiteQuery sqlQuery, int kind) {
        this.kind = kind;
        this.owner = playlistTrackDao;
        this.query = sqlQuery;
    }

    public final Integer queryFirstInt() {
        // Both branches run the same code, so kind has no effect inside this method.
        switch (this.kind) {
            case 2:
                Cursor cursorQuery = DBUtil.query(this.owner.database, this.query, false, null);
                try {
                    // Null when the cursor has no rows or the value is NULL; e.g. no matching row
                    // gives null, a stored 3 gives Integer 3.
                    Integer numValueOf = (!cursorQuery.moveToFirst() || cursorQuery.isNull(0)) ? null : Integer.valueOf(cursorQuery.getInt(0));
                    cursorQuery.close();
                    this.query.release();
                    return numValueOf;
                } catch (Throwable th) {
                    cursorQuery.close();
                    this.query.release();
                    throw th;
                }
            default:
                Cursor cursorQuery2 = DBUtil.query(this.owner.database, this.query, false, null);
                try {
                    Integer numValueOf2 = (!cursorQuery2.moveToFirst() || cursorQuery2.isNull(0)) ? null : Integer.valueOf(cursorQuery2.getInt(0));
                    cursorQuery2.close();
                    this.query.release();
                    return numValueOf2;
                } catch (Throwable th2) {
                    cursorQuery2.close();
                    this.query.release();
                    throw th2;
                }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int kind = this.kind;
        Long lValueOf2 = null;
        RoomSQLiteQuery sqlQuery = this.query;
        PlaylistTrackDao playlistTrackDao = this.owner;
        switch (kind) {
            case 0:
                Cursor cursorQuery = DBUtil.query(playlistTrackDao.database, sqlQuery, false, null);
                try {
                    // Pre-sized to the row count; a NULL cell adds a null element, because
                    // lValueOf2 is still null in this branch, so the list may hold nulls.
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        arrayList.add(cursorQuery.isNull(0) ? lValueOf2 : Long.valueOf(cursorQuery.getLong(0)));
                    }
                    cursorQuery.close();
                    sqlQuery.release();
                    return arrayList;
                } catch (Throwable th) {
                    cursorQuery.close();
                    sqlQuery.release();
                    throw th;
                }
            case 1:
                Cursor cursorQuery2 = DBUtil.query(playlistTrackDao.database, sqlQuery, false, null);
                try {
                    // Stays null when there is no row or column 0 is NULL.
                    if (cursorQuery2.moveToFirst() && !cursorQuery2.isNull(0)) {
                        lValueOf2 = Long.valueOf(cursorQuery2.getLong(0));
                    }
                    cursorQuery2.close();
                    sqlQuery.release();
                    return lValueOf2;
                } catch (Throwable th2) {
                    cursorQuery2.close();
                    sqlQuery.release();
                    throw th2;
                }
            case 2:
                return queryFirstInt();
            default:
                // Any kind other than 0, 1 and 2 reads the same Integer as queryFirstInt, without
                // calling it.
                Cursor cursorQuery3 = DBUtil.query(playlistTrackDao.database, sqlQuery, false, null);
                try {
                    Integer numValueOf = (!cursorQuery3.moveToFirst() || cursorQuery3.isNull(0)) ? null : Integer.valueOf(cursorQuery3.getInt(0));
                    cursorQuery3.close();
                    sqlQuery.release();
                    return numValueOf;
                } catch (Throwable th3) {
                    cursorQuery3.close();
                    sqlQuery.release();
                    throw th3;
                }
        }
    }
}
