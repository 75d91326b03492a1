package app.playlist.db;

import app.model.Bookmark;
import app.dispatch.c0_2;

public final class BookmarkInsertAdapter extends f1.q_2 {

    public BookmarkInsertAdapter(c0_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // With OR ABORT, a constraint conflict fails this statement instead of replacing or
        // ignoring the row.
        return "INSERT OR ABORT INTO `bookmark` (`id`,`custom_name`,`media_id`,`playlist_id`,`entry_id`,`position`,`date`,`type`) VALUES (?,?,?,?,?,?,?,?)";
    }

    /**
     * Positions 1 to 8 follow the column list in b(). id, customName and type are checked for
     * null, and the other five longs are bound directly.
     */
    @Override
    public void d(j1.g_2 statement, Object o) {
        // Anything other than a Bookmark throws ClassCastException here.
        Bookmark bookmark = (Bookmark) o;
        if (bookmark.id == null) {
            statement.b0(1);
        } else {
            statement.D(1, bookmark.id);
        }

        if (bookmark.customName == null) {
            statement.b0(2);
        } else {
            statement.r(2, bookmark.customName);
        }

        statement.D(3, bookmark.mediaId);
        statement.D(4, bookmark.playlistId);
        statement.D(5, bookmark.entryId);
        statement.D(6, bookmark.position);
        statement.D(7, bookmark.date);

        if (bookmark.type == null) {
            statement.b0(8);
        } else {
            statement.r(8, bookmark.type);
        }
    }
}
