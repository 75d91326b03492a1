/*
 * Builds the query for visible tracks whose album matches the playlist's type filter, optionally
 * narrowed by the user's search text over title and artist. Only the track table is read, with no
 * join. Sort terms and sort fields come from AlbumLoader through SortableInternalPlaylist.
 */
package com.cydaria.playlists.entries;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.util.Pair;

import com.cydaria.database.CursorUtils;
import com.cydaria.playlists.sort.loaders.AlbumLoader;
import com.cydaria.playlists.sort.loaders.PlaylistLoader;
import com.cydaria.util.StringUtils;

import freemusic.player.R;

public class AlbumPlaylist extends SortableInternalPlaylist {


    public AlbumPlaylist(Parcel readPlaylist) {
        super(readPlaylist);
    }

    public AlbumPlaylist(Cursor cursor) {
        super(cursor);
    }

    /**
     * The album text goes into typeFilter; name holds only the ALBUM enum label, and the visible
     * title comes from getDisplayName.
     */
    public AlbumPlaylist(String album) {
        this.typeFilter = album;
        this.name = PlaylistNames.Name.ALBUM.toString();
    }

    public AlbumPlaylist(Playlist from) {
        super(from);
    }

    /**
     * For example, a filter of Best "Hits" becomes (lower(album_lower) LIKE "best ""hits""") AND
     * (visible=1). With no % in the pattern, the whole value must match, but any % or _ in the
     * album text act as LIKE wildcards.
     */
    @Override
    protected String buildSelection() {
        // Double quotes are doubled so the filter stays inside the quoted literal
        String selStatementBase = "(lower(album_lower) LIKE \"" +
                this.typeFilter.toLowerCase().replace("\"", "\"\"") + "\") AND (visible=1)";

        // A blank search adds nothing; otherwise CursorUtils' clause over title and artist is
        // ANDed on in parentheses.
        if (!StringUtils.isBlank(userFilter)) {
            Pair<String, Boolean> title = new Pair<String, Boolean>("track.title_lower", true);
            Pair<String, Boolean> artist = new Pair<String, Boolean>("track.artist_lower", true);
            String sel = CursorUtils.buildSearchClause(userFilter, title, artist);
            selStatementBase = selStatementBase + " AND (" + sel + ")";
        }
        return selStatementBase;
    }

    @Override
    protected PlaylistLoader getSortProvider() {
        return new AlbumLoader();
    }

    @Override
    public PlaylistFactory.PlaylistType getPlaylistType() {
        return PlaylistFactory.PlaylistType.ALBUM;
    }

    @Override
    public String getDisplayName(Context context) {
        // The album text fills the format argument of the album_playlist string resource.
        return context.getString(R.string.album_playlist, typeFilter);
    }

    @Override
    protected String getJoinTable() {
        return null;
    }

    @Override
    protected String getMainTable() {
        return "track";
    }
}
