/*
 * Captures a TrackDao and a list of entries so that invoke can later hand them, with the
 * continuation it receives, to TrackDaoDefaults.insertTrackList.
 */
package app.playlist.db;

import java.util.List;

// Transaction body that forwards the captured entries to TrackDaoDefaults.insertTrackList.
public final class ListAddInvoker implements z7.l_2 {
    public final TrackDao trackDao;
    public final List entries;

    public ListAddInvoker(TrackDao trackDao, List list) {
        this.trackDao = trackDao;
        this.entries = list;
    }

    @Override
    public final Object invoke(Object o) {
        TrackDao trackDao = this.trackDao;
        // The argument arrives untyped and is cast. A value that is not a t7.d_2 throws
        // ClassCastException before any insert runs.
        t7.d_2 continuation = (t7.d_2) o;
        return TrackDaoDefaults.insertTrackList(trackDao, this.entries, continuation);
    }
}
