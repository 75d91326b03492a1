/*
 * Carries the iterator and resume label of a suspended DatabaseProvider.applyCollection call
 * between suspensions. On resume it keeps the result and re-enters applyCollection with itself as
 * the continuation and a null collection argument.
 */
package app.media.query;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlaylistLoadContinuation extends ContinuationImpl {
    public DatabaseProvider cachedRepository;
    public Iterator iterator;
    public int label;
    public Object result;
    public final DatabaseProvider repository;

    public PlaylistLoadContinuation(final DatabaseProvider databaseProvider, final Continuation continuation) {
        super(continuation);
        this.repository = databaseProvider;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit on label flags this re-entry as a resumption of the saved frame.
        this.label |= Integer.MIN_VALUE;
        return DatabaseProvider.applyCollection(this.repository, null, this);
    }
}
