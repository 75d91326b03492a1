/*
 * Captures a DAO, an array of track ids and an offset. Invoke forwards them, with its argument
 * cast to t7.d_2, to BasePlaylistTrackDao.reassignTrackRefs.
 */
package app.playlist.db;

public final class LongArrayArgFunction implements z7.l_2 {
    public final PlaylistTrackDao dao;
    public final long[] trackIds;
    public final long offset;

    public LongArrayArgFunction(PlaylistTrackDao dao, long[] trackIds, long offset) {
        this.dao = dao;
        this.trackIds = trackIds;
        this.offset = offset;
    }

    @Override
    public Object invoke(Object o) {
        return BasePlaylistTrackDao.reassignTrackRefs(dao, trackIds, offset, (t7.d_2) o);
    }
}
