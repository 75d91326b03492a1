package app.playlist.db;

import app.model.Playlist;
import app.dispatch.c0_2;
import app.dispatch.q_2;
import j1.g_2;

/**
 * Inserts a playlist row; an id of 0 is bound as NULL so that SQLite assigns a new one.
 */
public final class InsertPlaylistAdapter extends q_2 {
    public InsertPlaylistAdapter(c0_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        // Under OR ABORT, a constraint violation fails this statement and keeps the existing row
        // rather than replacing it. The 18 placeholders follow the column list in order.
        String _query = "INSERT OR ABORT INTO `playlist` (`id`,`root`,`name`,`art`,`modified_date`,`created_date`,`type`,`type_filter`,`f_additional_info`,`user_filter`,`yt_created_date`,`yt_modified_date`,`youtube_id`,`channel_id`,`description`,`position`,`track_count`,`added_count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return _query;
    }

    @Override
    public final void d(g_2 stmt, Object o) {
        // Indexes must follow the column list, so additionalInfo lands in f_additional_info at 9
        // and position, trackCount and addedCount at 16 to 18. Numeric fields have no null branch
        // and are always bound.
        final Playlist value = (Playlist) o;
        stmt.D(1, value.id);
        if (value.root == null) {
            stmt.b0(2);
        } else {
            stmt.r(2, value.root);
        }
        if (value.name == null) {
            stmt.b0(3);
        } else {
            stmt.r(3, value.name);
        }
        if (value.art == null) {
            stmt.b0(4);
        } else {
            stmt.r(4, value.art);
        }
        stmt.D(5, value.modifiedDate);
        stmt.D(6, value.createdDate);
        if (value.type == null) {
            stmt.b0(7);
        } else {
            stmt.r(7, value.type);
        }
        if (value.typeFilter == null) {
            stmt.b0(8);
        } else {
            stmt.r(8, value.typeFilter);
        }
        if (value.additionalInfo == null) {
            stmt.b0(9);
        } else {
            stmt.r(9, value.additionalInfo);
        }
        if (value.userFilter == null) {
            stmt.b0(10);
        } else {
            stmt.r(10, value.userFilter);
        }
        stmt.D(11, value.ytCreatedDate);
        stmt.D(12, value.ytModifiedDate);
        if (value.youtubeId == null) {
            stmt.b0(13);
        } else {
            stmt.r(13, value.youtubeId);
        }
        if (value.channelId == null) {
            stmt.b0(14);
        } else {
            stmt.r(14, value.channelId);
        }
        if (value.description == null) {
            stmt.b0(15);
        } else {
            stmt.r(15, value.description);
        }
        stmt.D(16, value.position);
        stmt.D(17, value.trackCount);
        stmt.D(18, value.addedCount);
    }
}
