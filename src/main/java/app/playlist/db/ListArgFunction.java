/*
 * Holds a DAO, a playlist id and a list of entries. Invoke passes them, plus its argument cast to
 * t7.d_2, to BasePlaylistTrackDao.addPlaylistTracks and returns whatever that call returns.
 */
package app.playlist.db;

import java.util.List;

public final class ListArgFunction implements z7.l_2 {
    public final PlaylistTrackDao dao;
    public final long playlistId;
    public final List entries;

    public ListArgFunction(PlaylistTrackDao dao, long playlistId, List entries) {
        this.dao = dao;
        this.playlistId = playlistId;
        this.entries = entries;
    }

    @Override
    public Object invoke(Object o) {
        return BasePlaylistTrackDao.addPlaylistTracks(dao, playlistId, entries, (t7.d_2) o);
    }
}
