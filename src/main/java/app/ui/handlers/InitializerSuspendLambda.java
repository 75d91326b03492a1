/*
 * A coroutine body that requires AppDatabase.db to be set, throwing NullPointerException if it is
 * not, and then returns Unit. It makes no suspending calls, so invoke runs the body straight
 * through on the caller's thread.
 */
package app.ui.handlers;

import java.util.Objects;

import app.data.AppDatabase;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        c = "com.cydaria.Initializer$onCreate$1",
        f = "Initializer.kt",
        l = {},
        m = "invokeSuspend"
)
public final class InitializerSuspendLambda extends SuspendLambda implements Function2 {
    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a fresh instance, so no state carries over between runs; the scope
        // argument is ignored, and Unit is passed as the resume value.
        InitializerSuspendLambda lambda = new InitializerSuspendLambda((Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        androidx.activity.k_2.v(result);
        Objects.requireNonNull(AppDatabase.db);
        return Unit.INSTANCE;
    }

    public InitializerSuspendLambda(Continuation<? super InitializerSuspendLambda> completion) {
        // Arity 2 matches Function2: a scope and a continuation.
        super(2, (Continuation) completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new InitializerSuspendLambda((Continuation) completion);
    }
}
