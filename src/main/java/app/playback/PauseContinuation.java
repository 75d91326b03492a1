/*
 * Coroutine body that pauses the player of the current PlayerService session. YoutubePlayer2.pause
 * runs it through withContext on the main dispatcher. invoke builds a fresh instance via create
 * and starts it with Unit. invokeSuspend never suspends and always finishes with Unit.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import app.norlalio.FloatingPlayer;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$pause$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
public final class PauseContinuation extends SuspendLambda implements Function2 {

    public PauseContinuation(Continuation<? super PauseContinuation> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PauseContinuation((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance per invocation keeps each run independent; the scope argument is only
        // cast and otherwise not used.
        return ((PauseContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before the player is touched.
        ResultKt.throwOnFailure(obj);
        FloatingPlayer floatingPlayer = PlayerService.currentSession;
        // With no active session the call does nothing and still returns Unit.
        if (floatingPlayer != null) {
            floatingPlayer.pausePlayer();
        }
        return Unit.INSTANCE;
    }
}
