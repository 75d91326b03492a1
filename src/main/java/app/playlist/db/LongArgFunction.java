/*
 * Binds a DAO and a track id so that invoke can call BasePlaylistTrackDao.deleteTrackRefs with its
 * argument cast to t7.d_2.
 */
package app.playlist.db;

public final class LongArgFunction implements z7.l_2 {
    public final PlaylistTrackDao dao;
    public final long trackId;

    public LongArgFunction(PlaylistTrackDao dao, long trackId) {
        this.dao = dao;
        this.trackId = trackId;
    }

    @Override
    public Object invoke(Object o) {
        return BasePlaylistTrackDao.deleteTrackRefs(dao, trackId, (t7.d_2) o);
    }
}
