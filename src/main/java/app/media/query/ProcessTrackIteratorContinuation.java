/*
 * Keeps the suspended progress of AppHelper.processTrackIterator, including the iterator it was
 * walking, and re-enters that method from invokeSuspend with the returned result.
 */
package app.media.query;

import java.util.Iterator;
import r9.Continuation;
import t9.ContinuationImpl;

/** Coroutine continuation for processTrackIterator. */
public final class ProcessTrackIteratorContinuation extends ContinuationImpl {
    public final AppHelper helper;

    public ProcessTrackIteratorContinuation(AppHelper helper, Continuation continuation) {
        super(continuation);
        this.helper = helper;
    }

    public Object result;
    public int state;

    public AppHelper dao;
    public Iterator iterator;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added to state, and its lower bits are kept. The iterator argument
        // is passed as null, so the iterator field here is where this object holds it.
        state |= Integer.MIN_VALUE;
        return AppHelper.processTrackIterator(helper, null, this);
    }
}
