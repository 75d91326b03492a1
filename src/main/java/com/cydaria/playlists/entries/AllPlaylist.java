/*
 * Builds the query for every visible track in the track table, optionally narrowed by the user's
 * search text over title and artist. Sort terms and sort fields come from AllLoader through
 * SortableInternalPlaylist. There is no type filter, so the display name has no argument.
 */
package com.cydaria.playlists.entries;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.util.Pair;

import com.cydaria.database.CursorUtils;
import com.cydaria.playlists.sort.loaders.AllLoader;
import com.cydaria.playlists.sort.loaders.PlaylistLoader;
import com.cydaria.util.StringUtils;

import freemusic.player.R;

public class AllPlaylist extends SortableInternalPlaylist {


    public AllPlaylist() {
        // Set to empty rather than left null, because this playlist matches no category.
        this.typeFilter = "";
        this.name = PlaylistNames.Name.ALL.toString();
    }

    public AllPlaylist(Cursor cursor) {
        super(cursor);
    }

    public AllPlaylist(Parcel readPlaylist) {
        super(readPlaylist);
    }

    public AllPlaylist(Playlist from) {
        super(from);
    }

    @Override
    protected PlaylistLoader getSortProvider() {
        return new AllLoader();
    }

    /**
     * With a blank search the selection is just visible=1. With search text it becomes visible=1
     * AND (clause), where the clause comes from CursorUtils.buildSearchClause over title_lower and
     * artist_lower. The column can be left unqualified because only the track table is queried.
     */
    @Override
    protected String buildSelection() {
        String base = "visible=1";

        if (!StringUtils.isBlank(userFilter)) {
            Pair<String, Boolean> title = new Pair<String, Boolean>("track.title_lower", true);
            Pair<String, Boolean> artist = new Pair<String, Boolean>("track.artist_lower", true);
            String sel = CursorUtils.buildSearchClause(userFilter, title, artist);
            base = base + " AND (" + sel + ")";
        }

        return base;
    }

    @Override
    public PlaylistFactory.PlaylistType getPlaylistType() {
        return PlaylistFactory.PlaylistType.ALL;
    }

    @Override
    public String getDisplayName(Context context) {
        return context.getString(R.string.all_playlist);
    }

    /**
     * Returning null means the spec uses the main table alone.
     */
    @Override
    protected String getJoinTable() {
        return null;
    }

    @Override
    protected String getMainTable() {
        return "track";
    }

}
