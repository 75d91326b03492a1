/*
 * Shows the current floating session and tells its web view to play, on the main thread, for
 * YoutubePlayer.start. With no session it does nothing and returns Unit.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import app.norlalio.FloatingPlayer;
import app.norlalio.WebPlayerView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$start$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
public final class StartAction extends SuspendLambda implements Function2<Object, Object, Object> {
  public StartAction(Continuation<? super StartAction> completion) {
    super(2, (Continuation) completion);
  }

  @Override
	public Object invoke(Object scope, Object completion) {
		return ((StartAction)create((CoroutineScope)scope, (Continuation<?>)completion)).invokeSuspend(Unit.INSTANCE);
	}

  @Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		kotlin.ResultKt.throwOnFailure(result);
		FloatingPlayer session_ = PlayerService.currentSession;
		if(session_ != null) {
			// Unhide runs before the web-view check, so the window is shown even when there is no
			// view to play.
			session_.unhide();
			// A session without a web view skips play instead of throwing.
			if(session_.getWebPlayerView() != null) {
				WebPlayerView webView_ = session_.getWebPlayerView();
				Intrinsics.checkNotNull(webView_);
				webView_.play();
			}
		}

			return Unit.INSTANCE;
	}

  @Override
	public Continuation create(Object value, Continuation completion) {
		// Holds no arguments, so create only wraps the new completion.
		return new StartAction(completion);
	}
}
