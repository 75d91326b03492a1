/*
 * Carries a DAO, a Playlist, a name and an int limit to BasePlaylistTrackDao.findPlaylistsByIds.
 * Invoke supplies its own argument, cast to t7.d_2, as the last parameter and returns the call's
 * result unchanged.
 */
package app.playlist.db;

import app.model.Playlist;

public final class StringIntFunction implements z7.l_2 {
    public final PlaylistTrackDao dao;
    public final Playlist filter;
    public final String name;
    public final int limit;

    public StringIntFunction(
            PlaylistTrackDao dao,
            Playlist filter,
            String name,
            int limit) {

        this.dao = dao;
        this.filter = filter;
        this.name = name;
        this.limit = limit;
    }

    @Override
    public Object invoke(Object o) {
        return BasePlaylistTrackDao.findPlaylistsByIds(dao, filter, name, limit, (t7.d_2) o);
    }
}
