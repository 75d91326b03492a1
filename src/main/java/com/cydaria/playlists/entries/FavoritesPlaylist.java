/*
 * A user playlist named Favorites; its created date is set to the constant below instead of the
 * construction time.
 */
package com.cydaria.playlists.entries;

public class FavoritesPlaylist extends UserPlaylist {

    public static long FAVORITES_CREATED_DATE = 64060488000000L;

    public FavoritesPlaylist() {
        super(PlaylistNames.Name.Favorites.toString());
        createdDate = FAVORITES_CREATED_DATE;
    }
}
