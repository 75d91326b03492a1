/*
 * Keeps the saved state of a suspended DatabaseProvider.loadEntry call, such as a name, a count
 * and the resume label. invokeSuspend records the value it was resumed with and calls loadEntry
 * again, passing this object as the continuation.
 */
package app.media.query;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlaylistCountContinuation extends ContinuationImpl {
    public DatabaseProvider cachedRepository;
    public String name;
    public int label;
    public long count;
    public Object result;
    public final DatabaseProvider repository;

    public PlaylistCountContinuation(final DatabaseProvider databaseProvider, final Continuation continuation) {
        super(continuation);
        this.repository = databaseProvider;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit of label marks the next entry into loadEntry as a resumption of
        // this saved frame.
        this.label |= Integer.MIN_VALUE;
        return DatabaseProvider.loadEntry(this.repository, null, 0L, false, this);
    }
}
