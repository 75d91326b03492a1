/*
 * Builds the query for visible tracks whose artist matches the playlist's type filter, optionally
 * narrowed by the user's search text over title and artist. Only the track table is read, with no
 * join. Sort terms and sort fields come from ArtistLoader through SortableInternalPlaylist.
 */
package com.cydaria.playlists.entries;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.util.Pair;

import com.cydaria.database.CursorUtils;
import com.cydaria.playlists.sort.loaders.ArtistLoader;
import com.cydaria.playlists.sort.loaders.PlaylistLoader;
import com.cydaria.util.StringUtils;

import freemusic.player.R;

public class ArtistPlaylist extends SortableInternalPlaylist {


    /**
     * The artist text goes into typeFilter; name holds only the ARTIST enum label.
     */
    public ArtistPlaylist(String typeFilter) {
        this.typeFilter = typeFilter;
        this.name = PlaylistNames.Name.ARTIST.toString();
    }

    public ArtistPlaylist(Parcel readPlaylist) {
        super(readPlaylist);
    }

    public ArtistPlaylist(Cursor cursor) {
        super(cursor);
    }

    public ArtistPlaylist(Playlist from) {
        super(from);
    }

    /**
     * For example, a filter of AC"DC becomes (lower(track.artist_lower) LIKE "ac""dc") AND
     * (track.visible=1). With no % the whole value must match, but any % or _ in the name act as
     * wildcards. Both sides are lowercased, so differences in ASCII case do not matter.
     */
    @Override
    protected String buildSelection() {
        // Double quotes are doubled so the filter stays inside the quoted literal
        String selStatementBase = "(lower(track.artist_lower) LIKE \"" +
                this.typeFilter.toLowerCase().replace("\"", "\"\"") + "\") AND (track.visible=1)";

        // With search text, its clause is ANDed on, so a track must match both the artist and the
        // search. The search can match on artist_lower again as well as on title.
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
        return new ArtistLoader();
    }

    @Override
    public PlaylistFactory.PlaylistType getPlaylistType() {
        return PlaylistFactory.PlaylistType.ARTIST;
    }

    @Override
    public String getDisplayName(Context context) {
        // The artist text fills the format argument of the artist_playlist resource.
        return context.getString(R.string.artist_playlist, typeFilter);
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
