package app.playlist.db;

import app.model.Bookmark;
import app.dispatch.c0_2;

public final class BookmarkUpdateAdapter extends f1.p_2<Bookmark> {
    public BookmarkUpdateAdapter(c0_2 database) {
        super(database);
    }
    @Override
    public String b() {
        // Position 9 is the WHERE id and receives the same value as position 1, so the row is
        // matched by the id it is rewritten with.
        return "UPDATE OR ABORT `bookmark` SET `id` = ?,`custom_name` = ?,`media_id` = ?,`playlist_id` = ?,`entry_id` = ?,`position` = ?,`date` = ?,`type` = ? WHERE `id` = ?";
    }

    @Override
    public void d(j1.g_2 statement, Bookmark bookmark) {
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

        // This mirrors position 1: a null id takes the same branch in both places.
        if (bookmark.id == null) {
            statement.b0(9);
        } else {
            statement.D(9, bookmark.id);
        }
    }
}
