/*
 * Describes a YouTube-type playlist that reads only from the track table and supplies no sort
 * provider.
 */
package com.cydaria.playlists.entries;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import com.cydaria.playlists.sort.loaders.PlaylistLoader;

import freemusic.player.R;

public class YouTubePlaylist extends SortableInternalPlaylist {

    /**
     * Only name, additional info, art and an empty type filter are set here.
     */
    public YouTubePlaylist(String name, String additionalInfo, String art) {
        this.name = name;
        this.additionalInfo = additionalInfo;
        this.typeFilter = "";
        this.art = art;
    }

    public YouTubePlaylist(Parcel source) {
        super(source);
    }

    public YouTubePlaylist(Cursor cursor) {
        super(cursor);
    }

    public YouTubePlaylist(Playlist playlist) {
        super(playlist);
    }

    @Override
    public PlaylistEntry.Type getPlaylistType() {
        return PlaylistEntry.Type.YOUTUBE;
    }

    @Override
    public String getDisplayName(Context context) {
        return context.getString(R.string.youtube_playlist, this.name);
    }

    @Override
    protected String getJoinTable() {
        return "track" + ".*";
    }

    @Override
    protected String getMainTable() {
        return "track";
    }

    @Override
    protected PlaylistLoader getSortProvider() {
        return null;
    }

    @Override
    protected String buildSelection() {
        // Restricts the track query to rows whose id equals -1.
        return "id = -1";
    }
}
