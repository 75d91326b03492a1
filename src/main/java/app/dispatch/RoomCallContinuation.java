/*
 * Suspend-lambda body that runs a Callable inside a coroutine and returns its result as the
 * coroutine's value. create copies the callable into a fresh instance bound to the new
 * continuation, and invoke builds that instance and runs invokeSuspend at once. invokeSuspend
 * passes the incoming result to androidx.activity.k_2.v before calling the callable. Anything the
 * callable throws, checked exceptions included, propagates unchanged.
 */
package app.dispatch;

import java.util.concurrent.Callable;

import continuation.Continuation;
import core.Unit;
import coroutines.CoroutineScope;
import functions.Function2;
import lambdas.DebugMetadata;
import lambdas.SuspendLambda;
import suspension.CoroutineSingletons;

@DebugMetadata(c = "androidx.room.CoroutinesRoom$Companion$execute$2", f = "CoroutinesRoom.kt", l = {}, m = "invokeSuspend")
public final class RoomCallContinuation extends SuspendLambda implements Function2 {
    public final Callable<Object> $callable;

    public RoomCallContinuation(Callable<Object> callable, Continuation<? super RoomCallContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.$callable = callable;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RoomCallContinuation(this.$callable, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke runs on a new instance, so this instance's state is never reused.
        return ((RoomCallContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            androidx.activity.k_2.v(obj);
            return this.$callable.call();
        } catch (Throwable throwable) {
            // rethrow's cast to T is unchecked, so a checked exception escapes without being
            // wrapped in a RuntimeException.
            throw rethrow(throwable);
        }
    }

    // Rethrows the callable's checked exception unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
