/*
 * Holds the suspended progress of AppHelper.insertTracksBatch, along with the result passed back
 * on resumption, and re-enters that method from invokeSuspend.
 */
package app.media.query;

import r9.Continuation;
import t9.ContinuationImpl;

/** Coroutine continuation for insertTracksBatch. */
public final class InsertTracksBatchContinuation extends ContinuationImpl {
    public final AppHelper helper;

    public InsertTracksBatchContinuation(AppHelper helper, Continuation continuation) {
        super(continuation);
        this.helper = helper;
    }

    public Object result;
    public int state;

    public AppHelper dao;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR sets only the sign bit and leaves the lower bits of state unchanged. The long
        // argument goes in as 0L, so apart from helper only this object carries data back.
        state |= Integer.MIN_VALUE;
        return AppHelper.insertTracksBatch(helper, 0L, this);
    }
}
