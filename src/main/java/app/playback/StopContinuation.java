/*
 * Coroutine body run by YoutubePlayer2.stop on the main dispatcher. Its only action is to call
 * pausePlayer on the current PlayerService session, exactly as PauseContinuation does. It never
 * suspends. It finishes with Unit whether or not a session exists.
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

@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$stop$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
public final class StopContinuation extends SuspendLambda implements Function2 {

    public StopContinuation(Continuation<? super StopContinuation> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new StopContinuation((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a new instance through create and runs it with Unit as the
        // incoming result.
        return ((StopContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failure, so nothing is paused in that case.
        ResultKt.throwOnFailure(obj);
        FloatingPlayer floatingPlayer = PlayerService.currentSession;
        // Stopping here only pauses; no session means no action.
        if (floatingPlayer != null) {
            floatingPlayer.pausePlayer();
        }
        return Unit.INSTANCE;
    }
}
