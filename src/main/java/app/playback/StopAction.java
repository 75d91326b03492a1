/*
 * Stops the current floating session's web player on the main thread, for YoutubePlayer.stop. When
 * no session is set it does nothing. In both cases it completes with Unit.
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

@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$stop$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
public final class StopAction extends SuspendLambda implements Function2<Object, Object, Object> {
  public StopAction(Continuation<? super StopAction> completion) {
    super(2, (Continuation) completion);
  }

  @Override
	public Object invoke(Object scope, Object completion) {
		// Creates a fresh instance and runs its body at once with Unit as the resume value.
		return ((StopAction)create((CoroutineScope)scope, (Continuation<?>)completion)).invokeSuspend(Unit.INSTANCE);
	}

  @Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failed resume value is rethrown before stopWebPlayer is reached.
		kotlin.ResultKt.throwOnFailure(result);
		FloatingPlayer session_ = PlayerService.currentSession;
		if(session_ != null) {
			// This is the same call that PauseAction makes.
			session_.stopWebPlayer();
		}

		return Unit.INSTANCE;
	}

  @Override
	public Continuation create(Object value, Continuation completion) {
		return new StopAction(completion);
	}
}
