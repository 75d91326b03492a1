/*
 * Records the result passed to a resumed updateTrackByIdRange call and re-enters it. Unlike the
 * other continuations here, it calls the method on helper itself rather than through a static
 * form.
 */
package app.media.query;

import r9.Continuation;
import t9.ContinuationImpl;

/** Coroutine continuation for updateTrackByIdRange. */
public final class UpdateTrackByIdRangeContinuation extends ContinuationImpl {
    public final AppHelper helper;

    public UpdateTrackByIdRangeContinuation(AppHelper helper, Continuation continuation) {
        super(continuation);
        this.helper = helper;
    }

    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added to state; both ids go in as 0L.
        state |= Integer.MIN_VALUE;
        return helper.updateTrackByIdRange(0L, 0L, this);
    }
}
