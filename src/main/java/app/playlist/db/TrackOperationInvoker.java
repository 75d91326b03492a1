/*
 * Captures a TrackDao, a field name, an id and a boolean. invoke later passes all four, with the
 * continuation it receives, to TrackDaoDefaults.setTrackFlag.
 */
package app.playlist.db;

// Transaction body that forwards the captured arguments to TrackDaoDefaults.setTrackFlag.
public final class TrackOperationInvoker implements z7.l_2 {
    public final TrackDao trackDao;
    public final String field;
    public final long id;
    public final boolean value;

    public TrackOperationInvoker(TrackDao trackDao, String field, long id, boolean value) {
        this.trackDao = trackDao;
        this.field = field;
        this.id = id;
        this.value = value;
    }

    @Override
    public final Object invoke(Object o) {
        TrackDao trackDao = this.trackDao;
        t7.d_2 continuation = (t7.d_2) o;
        // The captured values go through unchanged. The argument, however, must be a t7.d_2, or
        // the cast above throws ClassCastException.
        return TrackDaoDefaults.setTrackFlag(trackDao, this.field, this.id, this.value, continuation);
    }
}
