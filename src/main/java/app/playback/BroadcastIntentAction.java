/*
 * Sends a broadcast Intent built from the stored action string through the stored PlayerService,
 * as a two-argument coroutine body. invoke uses create to build a fresh copy bound to the given
 * completion, then runs that copy's invokeSuspend once. The body never suspends and finishes with
 * Unit.
 */
package app.playback;

import android.content.Intent;

import com.cydaria.playback.PlayerService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.util.AppUtils;

public final class BroadcastIntentAction extends SuspendLambda implements Function2 {
    public final PlayerService service;
    public final String action;

    /**
     * Arity 2 matches Function2: the scope value and the completion.
     */
    public BroadcastIntentAction(PlayerService service, String action, Continuation completion) {
        super(2, completion);
        this.service = service;
        this.action = action;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BroadcastIntentAction(this.service, this.action, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        BroadcastIntentAction broadcastAction = (BroadcastIntentAction) this.create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The value returned by invokeSuspend is dropped, and invoke reports Unit to its caller.
        broadcastAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailed(result);

        try {
            // Only SecurityException is caught here, so any other exception from sendBroadcast
            // reaches the caller.
            this.service.sendBroadcast(new Intent(this.action));
        } catch (SecurityException e) {
            // A refused broadcast is ignored.
        }

        return Unit.INSTANCE;
    }
}
