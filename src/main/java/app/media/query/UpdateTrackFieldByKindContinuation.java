/*
 * Keeps the suspended progress of AppHelper.updateTrackFieldByKind, including the kind value, and
 * re-enters that method from invokeSuspend with the returned result.
 */
package app.media.query;

import r9.Continuation;
import t9.ContinuationImpl;

/** Coroutine continuation for updateTrackFieldByKind. */
public final class UpdateTrackFieldByKindContinuation extends ContinuationImpl {
    public final AppHelper helper;

    public UpdateTrackFieldByKindContinuation(AppHelper helper, Continuation continuation) {
        super(continuation);
        this.helper = helper;
    }

    public Object result;
    public int state;

    public AppHelper dao;
    public int kind;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit while keeping the lower bits of state. The two object arguments go in
        // as null and the int as 0.
        state |= Integer.MIN_VALUE;
        return AppHelper.updateTrackFieldByKind(helper, null, null, 0, this);
    }
}
