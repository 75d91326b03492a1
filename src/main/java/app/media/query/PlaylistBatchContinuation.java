/*
 * Holds the saved locals and resume labels of a suspended Scheduler.processBatch call between
 * suspensions: the iterator, the collections, the offset and two label fields. invokeSuspend
 * records the value it was resumed with and re-enters processBatch with this object as the
 * continuation.
 */
package app.media.query;

import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlaylistBatchContinuation extends ContinuationImpl {
    public Scheduler repository;
    public Collection items;
    public Collection collection;
    public Iterator iterator;
    public Object result;
    public final Scheduler repository2;
    public int state;
    public int state2;
    public long offset;

    public PlaylistBatchContinuation(final Scheduler playlistRepository, final Continuation continuation) {
        super(continuation);
        this.repository2 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit is set on state2, not on state, to mark this call into processBatch as a
        // resumption.
        this.state2 |= Integer.MIN_VALUE;
        return Scheduler.processBatch(0L, this.repository2, null, this);
    }
}
