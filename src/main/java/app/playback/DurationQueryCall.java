/*
 * Reads the duration of a SecondaryPlayerAdapter inside a coroutine body and returns it boxed as a
 * Long. create copies the owner into a new instance bound to the completion. invoke runs that
 * copy's invokeSuspend directly and passes its value back unchanged.
 */
package app.playback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.util.AppUtils;

public final class DurationQueryCall extends SuspendLambda implements Function2 {
    public final SecondaryPlayerAdapter owner;

    public DurationQueryCall(SecondaryPlayerAdapter owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DurationQueryCall(this.owner, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((DurationQueryCall) this.create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // AppUtils.throwIfFailed receives result before the adapter is queried.
        AppUtils.throwIfFailed(result);
        long l = owner.getDurationMainThread();
        // The long is boxed because invokeSuspend must return an Object.
        return new Long(l);
    }
}
