package app.playlist.db;

import app.model.Playlist;
import app.dispatch.c0_2;
import app.dispatch.p_2;
import j1.g_2;

/**
 * Rewrites every column of one existing playlist row, matched by id.
 */
public final class UpdatePlaylistAdapter extends p_2<Playlist> {
    public UpdatePlaylistAdapter(c0_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        // OR ABORT fails the statement on a constraint violation. Parameters 1 to 18 fill the SET
        // list, and 19 is the WHERE id.
        String _query = "UPDATE OR ABORT `playlist` SET `id` = ?,`root` = ?,`name` = ?,`art` = ?,`modified_date` = ?,`created_date` = ?,`type` = ?,`type_filter` = ?,`f_additional_info` = ?,`user_filter` = ?,`yt_created_date` = ?,`yt_modified_date` = ?,`youtube_id` = ?,`channel_id` = ?,`description` = ?,`position` = ?,`track_count` = ?,`added_count` = ? WHERE `id` = ?";
        return _query;
    }

    public final void d(g_2 stmt, Playlist value) {
        // id is bound twice, at 1 for SET and at 19 for WHERE, both from value.id. The row
        // therefore keeps its id, and an id with no row updates nothing.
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
        stmt.D(19, value.id);
    }
}
