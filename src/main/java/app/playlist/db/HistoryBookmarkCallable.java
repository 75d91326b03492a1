package app.playlist.db;

import android.database.Cursor;

import app.model.Bookmark;
import app.dispatch.h0_2;

import java.util.concurrent.Callable;

/**
 * Maps the newest history row for one playlist into a Bookmark, or returns null if there is none.
 * The query is bound by the caller before construction.
 */
public final class HistoryBookmarkCallable implements Callable<Bookmark> {
    public final BookmarkDaoImpl dao;
    public final h0_2 query;

    public HistoryBookmarkCallable(BookmarkDaoImpl dao, h0_2 query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Bookmark call() throws Exception {
        Cursor cursor = dao.database.o(query);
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
                // Only id, custom_name and type are null-checked; the five numeric columns are
                // read with getLong directly.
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

            // An empty result gives null, not an exception.
            return null;
        } finally {
            // This runs whether mapping succeeds or throws, so one call closes the cursor and
            // calls query.d().
            cursor.close();
            query.d();
        }
    }
}
