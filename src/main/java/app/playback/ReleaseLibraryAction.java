/*
 * A coroutine body that touches LibraryRepository.database and then finishes with Unit, without
 * suspending. invoke builds a copy bound to the completion through create and runs it. It drops
 * that copy's return value and returns Unit itself.
 */
package app.playback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.storage.LibraryRepository;
import app.util.AppUtils;

public final class ReleaseLibraryAction extends SuspendLambda implements Function2 {
    public ReleaseLibraryAction(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReleaseLibraryAction(completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        ReleaseLibraryAction action = (ReleaseLibraryAction) this.create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The return value of invokeSuspend is dropped, and Unit is returned in its place.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // AppUtils.throwIfFailed receives result before the repository is touched.
        AppUtils.throwIfFailed(result);
        // Reading INSTANCE initializes the LibraryRepository class on first use.
        // getClass() throws NullPointerException if database is still null.
        LibraryRepository.database.getClass();
        // Unit is returned without suspending once the database field has been dereferenced.
        return Unit.INSTANCE;
    }
}
