/*
 * Provides the Function1 that withTransaction invokes with the transaction's continuation. It
 * forwards the captured path, id and flag to DatabaseProvider.setTrackFlagImpl.
 */
package app.media.query;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;

/** Lambda that runs setTrackFlagImpl inside a transaction. */
public final class TrackPathQueryLambda implements Function1 {
    public final TrackDaoImpl dao;
    public final String path;
    public final long timestamp;
    public final boolean flag;

    public TrackPathQueryLambda(TrackDaoImpl dao, String path, long timestamp, boolean flag) {
        this.dao = dao;
        this.path = path;
        this.timestamp = timestamp;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object o) {
        // o is the continuation supplied by withTransaction. The timestamp field holds the id that
        // TrackDaoImpl.setTrackFlag passed in.
        return DatabaseProvider.setTrackFlagImpl(dao, path, timestamp, flag, (Continuation) o);
    }
}
