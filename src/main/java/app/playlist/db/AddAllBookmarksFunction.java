/*
 * Packs a DAO, a track id and a collection so that one invoke call first removes those items from
 * the playlist, then runs the DAO's deletePlaylistTracksInTx with the invoke argument.
 */
package app.playlist.db;

import java.util.Collection;

public final class AddAllBookmarksFunction implements z7.l_2 {
    public AddAllBookmarksFunction(PlaylistTrackDao dao, long trackId, Collection items) {
        this.dao = dao;
        this.trackId = trackId;
        this.items = items;
    }

    public final PlaylistTrackDao dao;

    @Override
    public Object invoke(Object o) {
        PlaylistTrackDao dao1 = dao;
        dao1.removeMediaFromPlaylist(trackId, items);
        Object result = dao1.deletePlaylistTracksInTx(trackId, (t7.d_2) o);
        // A result equal to u7.a_2.COROUTINE_SUSPENDED from the second call is passed straight
        // back; any other result is replaced by r7.g_2.a.
        if (result == u7.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return r7.g_2.a;
    }

    public final long trackId;

    public final Collection items;
}
