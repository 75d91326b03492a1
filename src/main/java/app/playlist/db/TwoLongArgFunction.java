/*
 * Holds a DAO with start and end values. Invoke forwards them in that order, with its argument
 * cast to t7.d_2, to BasePlaylistTrackDao.deleteRangeRefs.
 */
package app.playlist.db;

public final class TwoLongArgFunction implements z7.l_2 {
    public final PlaylistTrackDao dao;
    public final long start;
    public final long end;

    public TwoLongArgFunction(PlaylistTrackDao dao, long start, long end) {
        this.dao = dao;
        this.start = start;
        this.end = end;
    }

    @Override
    public Object invoke(Object o) {
        return BasePlaylistTrackDao.deleteRangeRefs(dao, start, end, (t7.d_2) o);
    }
}
