/*
 * Reads the newest history bookmark for one playlist. BookmarkDaoImpl.findLatestHistory builds and
 * binds the query, then hands this Callable to Room. Room calls it to run the query on the DAO's
 * database and map the first row into a Bookmark, or yield null.
 */
package app.playlist.db;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import app.model.Bookmark;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public final class HistoryBookmarkCallable implements Callable<Bookmark> {
    public final BookmarkDaoImpl dao;
    public final RoomSQLiteQuery query;

    /**
     * The query arrives with both arguments already bound. This object releases it at the end of
     * call, so one instance serves exactly one run.
     */
    public HistoryBookmarkCallable(BookmarkDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Bookmark call() throws Exception {
        Cursor cursor = dao.database.query(query);
        try {
            // Every column index is resolved by name before the cursor moves. If any of these
            // columns is missing, getColumnIndexOrThrow throws IllegalArgumentException rather
            // than a partial Bookmark being built.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int customNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "custom_name");
            int mediaIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int playlistIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
            int entryIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "entry_id");
            int positionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");

            // The SQL ends in limit 1, so there is at most one row; an empty result skips straight
            // to the null return below.
            if (cursor.moveToFirst()) {
                // Only id, custom_name and type are checked for NULL; the other five columns go
                // straight through getLong.
                Long id = cursor.isNull(idColumn) ? null : cursor.getLong(idColumn);

                String customName = cursor.isNull(customNameColumn)
                        ? null
                        : cursor.getString(customNameColumn);

                long mediaId = cursor.getLong(mediaIdColumn);
                long playlistId = cursor.getLong(playlistIdColumn);
                long entryId = cursor.getLong(entryIdColumn);
                long position = cursor.getLong(positionColumn);
                long date = cursor.getLong(dateColumn);
                String type = cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn);

                return new Bookmark(
                        id,
                        customName,
                        mediaId,
                        playlistId,
                        entryId,
                        position,
                        date,
                        type);
            }

            return null;
        } finally {
            // This runs whether mapping succeeds or throws, so one call closes the cursor and
            // calls query.release().
            cursor.close();
            query.release();
        }
    }
}
