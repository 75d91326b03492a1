/*
 * Pairs a TrackDao with a collection of tracks so that a later invoke call can pass both, plus the
 * continuation it is given, to TrackDaoDefaults.insertTracks.
 */
package app.playlist.db;

import java.util.Collection;

// Transaction body that forwards the captured tracks to TrackDaoDefaults.insertTracks.
public final class CollectionOperationInvoker implements z7.l_2 {
    public final TrackDao trackDao;
    public final Collection tracks;

    public CollectionOperationInvoker(TrackDao trackDao, Collection collection) {
        this.trackDao = trackDao;
        this.tracks = collection;
    }

    @Override
    public final Object invoke(Object o) {
        TrackDao trackDao = this.trackDao;
        // invoke receives the continuation as a plain Object, so an argument that is not a t7.d_2
        // fails here with ClassCastException.
        t7.d_2 continuation = (t7.d_2) o;
        return TrackDaoDefaults.insertTracks(trackDao, this.tracks, continuation);
    }
}
