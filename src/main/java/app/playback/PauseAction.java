/*
 * Stops the web player of the current floating session, if there is one, and then completes with
 * Unit. YoutubePlayer.pause runs this body on the main dispatcher. It reads the static
 * PlayerService.currentSession that the other playback actions also use, and it makes the same
 * stopWebPlayer call that StopAction makes.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import app.norlalio.FloatingPlayer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$pause$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
public final class PauseAction extends SuspendLambda implements Function2<Object, Object, Object> {
  public PauseAction(Continuation<? super PauseAction> completion) {
    super(2, (Continuation) completion);
  }

  @Override
	public Object invoke(Object scope, Object completion) {
		// Builds a fresh instance through create and runs its body at once, resuming it with Unit.
		return ((PauseAction)create((CoroutineScope)scope, (Continuation<?>)completion)).invokeSuspend(Unit.INSTANCE);
	}

  @Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		// Rethrows a failed resume value before any player call is made.
		kotlin.ResultKt.throwOnFailure(result);
		FloatingPlayer session_ = PlayerService.currentSession;
		// With no session there is nothing to pause, so the call completes quietly.
		if(session_ != null) {
			session_.stopWebPlayer();
		}

		return Unit.INSTANCE;
	}

  @Override
	public Continuation create(Object value, Continuation completion) {
		return new PauseAction(completion);
	}
}
