/*
 * Holds the suspended progress of AppHelper.replacePlaylistTracks and re-enters that method from
 * invokeSuspend with the returned result. That progress is the two collections, the timestamp, the
 * ids array and the index, count and size counters.
 */
package app.media.query;

import java.util.Collection;
import r9.Continuation;
import t9.ContinuationImpl;

/** Coroutine continuation for replacePlaylistTracks. */
public final class ReplacePlaylistTracksContinuation extends ContinuationImpl {
    public final AppHelper helper;

    public ReplacePlaylistTracksContinuation(AppHelper helper, Continuation continuation) {
        super(continuation);
        this.helper = helper;
    }

    public Object result;
    public int state;

    public AppHelper dao;
    public long timestamp;
    public Collection trackList;
    public Collection playlistList;

    public long[] ids;
    public int index;
    public int count;
    public int size;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE sets the sign bit without touching the lower bits. Both real
        // arguments are replaced by null and 0L on re-entry.
        state |= Integer.MIN_VALUE;
        return AppHelper.replacePlaylistTracks(helper, null, 0L, this);
    }
}
