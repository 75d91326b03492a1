/*
 * Captures a DAO, a collection of entries and a playlist id. Its invoke casts the argument to
 * t7.d_2 and forwards everything to BasePlaylistTrackDao.addEntriesToPlaylist, returning that
 * call's result.
 */
package app.playlist.db;

import java.util.Collection;

public final class CollectionLongFunction implements z7.l_2 {
    public final PlaylistTrackDao dao;
    public final Collection entries;
    public final long playlistId;

    public CollectionLongFunction(PlaylistTrackDao dao, Collection entries, long playlistId) {
        this.dao = dao;
        this.entries = entries;
        this.playlistId = playlistId;
    }

    @Override
    public Object invoke(Object o) {
        return BasePlaylistTrackDao.addEntriesToPlaylist(dao, entries, playlistId, (t7.d_2) o);
    }
}
