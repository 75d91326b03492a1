/*
 * Holds the suspended progress of AppHelper.replaceTracks and re-enters that method from
 * invokeSuspend with the returned result. That progress is the two collections, the timestamp, the
 * ids array and the index, count and size counters.
 */
package app.media.query;

import java.util.Collection;
import r9.Continuation;
import t9.ContinuationImpl;

/** Coroutine continuation for replaceTracks. */
public final class ReplaceTracksContinuation extends ContinuationImpl {
    public final AppHelper helper;

    public ReplaceTracksContinuation(AppHelper helper, Continuation continuation) {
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
        // ORing in Integer.MIN_VALUE sets the sign bit and keeps the lower bits. The collection
        // and long arguments go in as null and 0L, so only helper and this object carry values.
        state |= Integer.MIN_VALUE;
        return AppHelper.replaceTracks(helper, null, 0L, this);
    }
}
