/*
 * Stores a DAO and three ids. Invoke passes them in the order fromId, toId, entryId, with its
 * argument cast to t7.d_2, to BasePlaylistTrackDao.moveEntryRefs.
 */
package app.playlist.db;

public final class ThreeLongArgFunction implements z7.l_2 {
    public final PlaylistTrackDao dao;
    public final long fromId;
    public final long toId;
    public final long entryId;

    public ThreeLongArgFunction(
            PlaylistTrackDao dao,
            long fromId,
            long toId,
            long entryId) {

        this.dao = dao;
        this.fromId = fromId;
        this.toId = toId;
        this.entryId = entryId;
    }

    @Override
    public Object invoke(Object o) {
        return BasePlaylistTrackDao.moveEntryRefs(dao, fromId, toId, entryId, (t7.d_2) o);
    }
}
