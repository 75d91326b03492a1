/*
 * Captures a TrackDao and a list of paths so that invoke can later hand them, with its
 * continuation argument, to TrackDaoDefaults.deleteByPaths.
 */
package app.playlist.db;

import java.util.List;

// Transaction body that forwards the captured paths to TrackDaoDefaults.deleteByPaths.
public final class ListRemoveInvoker implements z7.l_2 {
    public final TrackDao trackDao;
    public final List paths;

    public ListRemoveInvoker(TrackDao trackDao, List list) {
        this.trackDao = trackDao;
        this.paths = list;
    }

    @Override
    public final Object invoke(Object o) {
        TrackDao trackDao = this.trackDao;
        // The argument arrives untyped and is cast. A value that is not a t7.d_2 throws
        // ClassCastException before any deletion runs.
        t7.d_2 continuation = (t7.d_2) o;
        return TrackDaoDefaults.deleteByPaths(trackDao, this.paths, continuation);
    }
}
