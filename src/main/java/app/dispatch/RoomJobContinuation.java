/*
 * Suspend-lambda body that runs a Callable and hands the outcome to a pending continuation instead
 * of returning it. On success the emitter is resumed with the result. On failure the Throwable
 * goes through androidx.activity.k_2.g, and the emitter is resumed with what that returns. The
 * lambda itself returns Unit. create and invoke rebuild it around the same callable and emitter
 * for each run.
 */
package app.dispatch;

import java.util.concurrent.Callable;

import continuation.Continuation;
import core.Unit;
import coroutines.CoroutineScope;
import coroutines.PendingContinuation;
import functions.Function2;
import lambdas.DebugMetadata;
import lambdas.SuspendLambda;
import suspension.CoroutineSingletons;

@DebugMetadata(c = "androidx.room.CoroutinesRoom$Companion$execute$4$job$1", f = "CoroutinesRoom.kt", l = {}, m = "invokeSuspend")
public final class RoomJobContinuation extends SuspendLambda implements Function2 {
    public final Callable<Object> $callable;
    public final PendingContinuation<Object> $emitter;

    public RoomJobContinuation(Callable<Object> callable, PendingContinuation<Object> emitter, Continuation<? super RoomJobContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.$callable = callable;
        this.$emitter = emitter;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RoomJobContinuation(this.$callable, this.$emitter, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RoomJobContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        androidx.activity.k_2.v(obj);
        try {
            Object call = this.$callable.call();
            this.$emitter.resumeWith(call);
        } catch (Throwable th) {
            this.$emitter.resumeWith(androidx.activity.k_2.g(th));
        }
        return Unit.INSTANCE;
    }
}
