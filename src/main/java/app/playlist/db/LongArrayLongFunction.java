/*
 * Captures a DAO, track ids and a playlist id. Invoke hands them and its argument, cast to t7.d_2,
 * to BasePlaylistTrackDao.removeTrackFromPlaylistCascade and returns its result.
 */
package app.playlist.db;

public final class LongArrayLongFunction implements z7.l_2 {
    public final PlaylistTrackDao dao;
    public final long[] trackIds;
    public final long playlistId;

    public LongArrayLongFunction(PlaylistTrackDao dao, long[] trackIds, long playlistId) {
        this.dao = dao;
        this.trackIds = trackIds;
        this.playlistId = playlistId;
    }

    @Override
    public Object invoke(Object o) {
        return BasePlaylistTrackDao.removeTrackFromPlaylistCascade(dao, trackIds, playlistId, (t7.d_2) o);
    }
}
