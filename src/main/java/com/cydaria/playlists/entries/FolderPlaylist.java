/*
 * Builds the query for visible tracks whose path starts with a directory path, optionally narrowed
 * by the user's search text. Sorting is fixed to ascending sort_path, because this class extends
 * Playlist directly and has no user-chosen sort field. Only the track table is read.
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

public class FolderPlaylist extends Playlist {

    public FolderPlaylist(Parcel source) {
        super(source);
    }

    public FolderPlaylist(Cursor cursor) {
        super(cursor);
    }

    public FolderPlaylist(Playlist from) {
        super(from);
    }

    /**
     * The directory path goes into typeFilter; name holds only the FOLDER enum label.
     */
    public FolderPlaylist(String dirUri) {
        this.typeFilter = dirUri;
        this.name = PlaylistNames.Name.FOLDER.toString();
    }

    @Override
    protected String getJoinTable() {
        return null;
    }

    @Override
    public String getTableName() {
        return "track";
    }

    @Override
    protected String getMainTable() {
        return "track";
    }

    /**
     * For example, /music/rock becomes (track.path LIKE "/music/rock%") AND (track.visible=1). The
     * trailing % makes this a prefix match, so tracks at any depth below the path are included.
     */
    @Override
    protected String buildSelection() {
        // Double quotes are doubled so the path stays inside the quoted literal
        String selStatementBase = "(track.path LIKE \"" +
                this.typeFilter.replace("\"", "\"\"") + "%\") AND (track.visible=1)";

        // A blank user filter adds no clause; otherwise the search clause is ANDed on.
        if (!StringUtils.isBlank(userFilter)) {
            Pair<String, Boolean> title = new Pair<String, Boolean>("track.title_lower", true);
            Pair<String, Boolean> artist = new Pair<String, Boolean>("track.artist_lower", true);
            String sel = CursorUtils.buildSearchClause(userFilter, title, artist);
            selStatementBase = selStatementBase + " AND (" + sel + ")";
        }
        return selStatementBase;
    }

    @Override
    protected List<OrderTerm<String, Boolean, SortOrders.SortDirection>> buildSortList() {
        List<OrderTerm<String, Boolean, SortOrders.SortDirection>> sort = new ArrayList<OrderTerm<String, Boolean, SortOrders.SortDirection>>();
        sort.add(new OrderTerm<String, Boolean, SortOrders.SortDirection>("sort_path", true, SortOrders.SortDirection.ASC));
        return sort;
    }

    @Override
    public PlaylistFactory.PlaylistType getPlaylistType() {
        return PlaylistFactory.PlaylistType.FOLDER;
    }

    /**
     * Shows the last path segment: "/music/rock" splits into "", "music", "rock" and gives "rock".
     * A trailing slash gives the same result, because split drops trailing empty strings. The root
     * "/" is shown as "home/", and an empty filter gives an empty argument.
     */
    @Override
    public String getDisplayName(Context context) {
        String display = "";
        if (!this.typeFilter.isEmpty()) {
            if (this.typeFilter.equals("/")) {
                display = "home/";
            } else {
                String[] dirs = this.typeFilter.split("/");
                display = dirs[dirs.length - 1];
            }
        }
        return context.getString(R.string.folder_playlist, display);
    }

}
