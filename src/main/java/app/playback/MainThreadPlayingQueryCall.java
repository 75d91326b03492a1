/*
 * Asks a SecondaryPlayerAdapter through isPlayingMainThread whether it is playing, inside a
 * coroutine body, and returns the answer. create binds a new instance with the same owner to the
 * completion. invoke runs that instance's invokeSuspend directly and returns its value.
 */
package app.playback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.util.AppUtils;

public final class MainThreadPlayingQueryCall extends SuspendLambda implements Function2 {
    public final SecondaryPlayerAdapter owner;

    public MainThreadPlayingQueryCall(SecondaryPlayerAdapter owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MainThreadPlayingQueryCall(this.owner, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((MainThreadPlayingQueryCall) this.create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // AppUtils.throwIfFailed receives result before the adapter is queried.
        AppUtils.throwIfFailed(result);
        return owner.isPlayingMainThread();
    }
}
