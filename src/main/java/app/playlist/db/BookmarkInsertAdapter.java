/*
 * Turns a Bookmark into the bound parameters of one INSERT on the bookmark table.
 * BookmarkDaoImpl.insert runs it inside a transaction.
 */
package app.playlist.db;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model.Bookmark;
import androidx.room.RoomDatabase;

public final class BookmarkInsertAdapter extends EntityInsertionAdapter<Bookmark> {

    public BookmarkInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement with an error, rather than
        // replacing or skipping the row.
        return "INSERT OR ABORT INTO `bookmark` (`id`,`custom_name`,`media_id`,`playlist_id`,`entry_id`,`position`,`date`,`type`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Bookmark o) {
        Bookmark bookmark = (Bookmark) o;
        // Nullable fields get bindNull. Placeholder numbers 1 to 8 follow the column list in
        // createQuery, so reordering either side requires changing both.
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
    }
}
