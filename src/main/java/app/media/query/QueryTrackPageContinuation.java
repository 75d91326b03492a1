/*
 * Keeps the paging progress of AppHelper.queryTrackPage (the iterator, limit and offset fields)
 * across a suspension, and re-enters that method from invokeSuspend.
 */
package app.media.query;

import java.util.Iterator;
import r9.Continuation;
import t9.ContinuationImpl;

/** Coroutine continuation for queryTrackPage. */
public final class QueryTrackPageContinuation extends ContinuationImpl {
    public final AppHelper helper;

    public QueryTrackPageContinuation(AppHelper helper, Continuation continuation) {
        super(continuation);
        this.helper = helper;
    }

    public Object result;
    public int state;

    public AppHelper dao;
    public Iterator iterator;
    public long limit;
    public long offset;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit leaves the lower bits of state as they were. The long and iterator
        // arguments go in as 0L and null, so the fields here are this object's only record of
        // them.
        state |= Integer.MIN_VALUE;
        return AppHelper.queryTrackPage(helper, 0L, null, this);
    }
}
