/*
 * Binds a Bookmark into one UPDATE of the bookmark table keyed by id. BookmarkDaoImpl.update
 * acquires, binds, executes and releases its statement inside a transaction.
 */
package app.playlist.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model.Bookmark;
import androidx.room.RoomDatabase;

public final class BookmarkUpdateAdapter extends EntityDeletionOrUpdateAdapter<Bookmark> {
    public BookmarkUpdateAdapter(RoomDatabase database) {
        super(database);
    }
    @Override
    public String createQuery() {
        // Nine placeholders: eight for the SET list in column order, and a ninth for the id in the
        // WHERE clause.
        return "UPDATE OR ABORT `bookmark` SET `id` = ?,`custom_name` = ?,`media_id` = ?,`playlist_id` = ?,`entry_id` = ?,`position` = ?,`date` = ?,`type` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Bookmark bookmark) {
        if (bookmark.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, bookmark.id);
        }

        if (bookmark.customName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, bookmark.customName);
        }

        statement.bindLong(3, bookmark.mediaId);
        statement.bindLong(4, bookmark.playlistId);
        statement.bindLong(5, bookmark.entryId);
        statement.bindLong(6, bookmark.position);
        statement.bindLong(7, bookmark.date);

        if (bookmark.type == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, bookmark.type);
        }

        // The id is bound a second time, for the WHERE clause. A bookmark with a null id binds
        // NULL here, and because id = NULL is never true in SQL, the update changes no rows.
        if (bookmark.id == null) {
            statement.bindNull(9);
        } else {
            statement.bindLong(9, bookmark.id);
        }
    }
}
