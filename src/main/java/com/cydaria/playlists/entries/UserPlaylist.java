/*
 * Describes a playlist whose tracks come from playlist_track link rows joined to the track table,
 * so the base Playlist can build its query from the pieces returned here. The selection keeps this
 * playlist's link rows that point at a track, optionally narrowed by the user's text filter. The
 * sort list keeps the stored position order.
 */
package com.cydaria.playlists.entries;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.util.Pair;

import com.cydaria.database.CursorUtils;
import com.cydaria.database.SortOrders;
import com.cydaria.util.OrderTerm;
import com.cydaria.util.StringUtils;

import freemusic.player.R;

import java.util.ArrayList;
import java.util.List;

public class UserPlaylist extends Playlist {
    /**
     * Sets only the name and an empty type filter.
     */
    public UserPlaylist(String name) {
        this.typeFilter = "";
        this.name = name;
    }

    public UserPlaylist(Parcel source) {
        super(source);
    }

    public UserPlaylist(Cursor cursor) {
        super(cursor);
    }

    public UserPlaylist(Playlist playlist) {
        super(playlist);
    }

    @Override
    protected String buildSelection() {
        // For id 7 without a filter this yields ((playlist_track.playlist_id=7) AND
        // (playlist_track.media_id=track.id)), which picks this playlist's rows and joins each one
        // to its track.
        StringBuilder builder = new StringBuilder();
        builder.append("((");
        builder.append("playlist_track").append(".").append("playlist_id").append("=").append(this.getId());
        builder.append(")").append(" AND (");
        builder.append("playlist_track").append(".").append("media_id").append("=").append("track").append(".").append("id");
        builder.append("))");

        // The filter is matched against the lowercase title and artist columns, which
        // TagScannerService fills when it writes tags.
        if (!StringUtils.isEmpty(this.userFilter)) {
            Pair<String, Boolean> title = new Pair<>("track.title_lower", true);
            Pair<String, Boolean> artist = new Pair<>("track.artist_lower", true);

            builder.append(" AND (");
            builder.append(CursorUtils.buildFilter(this.userFilter, title, artist));
            builder.append(")");
        }

        return builder.toString();
    }

    @Override
    protected List<OrderTerm<String, Boolean, SortOrders.SortDirection>> buildSortList() {

        List<OrderTerm<String, Boolean, SortOrders.SortDirection>> result = new ArrayList<>();
        // Ordering by the link row's position keeps the order stored for the playlist, not any
        // order taken from the track's own fields.
        result.add(new OrderTerm<>("playlist_track.position", false, SortOrders.SortDirection.ASC));

        return result;
    }

    @Override
    public PlaylistEntry.Type getPlaylistType() {
        return PlaylistEntry.Type.USER;
    }

    @Override
    public String getDisplayName(Context context) {
        return context.getString(R.string.user_playlist, this.name);
    }

    @Override
    protected String getJoinTable() {
        // The link row's id is aliased to entry_id so it does not clash with the id column that
        // track.* brings in.
        return "playlist_track.position, playlist_track.id AS entry_id, track.*";
    }

    @Override
    public String getTableName() {
        return "track";
    }

    @Override
    protected String getMainTable() {
        // The two tables are listed unjoined here; the join condition is in buildSelection.
        return "playlist_track, track";
    }
}
