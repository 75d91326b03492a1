/*
 * Keeps the suspended progress of AppHelper.updateTrackTimestamps, including a timestamp, and
 * re-enters that method from invokeSuspend with the returned result.
 */
package app.media.query;

import r9.Continuation;
import t9.ContinuationImpl;

/** Coroutine continuation for updateTrackTimestamps. */
public final class UpdateTrackTimestampsContinuation extends ContinuationImpl {
    public final AppHelper helper;

    public UpdateTrackTimestampsContinuation(AppHelper helper, Continuation continuation) {
        super(continuation);
        this.helper = helper;
    }

    public Object result;
    public int state;

    public AppHelper dao;
    public long timestamp;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added to state, and its lower bits are kept. Both long arguments
        // are passed as 0L.
        state |= Integer.MIN_VALUE;
        return AppHelper.updateTrackTimestamps(helper, 0L, 0L, this);
    }
}
