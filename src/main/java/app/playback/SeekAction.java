/*
 * Moves the current session's web player to a new position on the main thread, for
 * YoutubePlayer.seekTo. The position arrives in milliseconds and is cut to whole seconds before
 * seekTo3 receives it. A missing session or web view turns the call into a no-op that still
 * returns Unit.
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

@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$seekTo$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
public final class SeekAction extends SuspendLambda implements Function2<Object, Object, Object> {
  // Target position in milliseconds, fixed when the action is built.
  public final long position;

  public SeekAction(long position, Continuation<? super SeekAction> completion) {
    super(2, (Continuation) completion);
    this.position = position;
  }

  @Override
	public Object invoke(Object scope, Object completion) {
		return ((SeekAction)create((CoroutineScope)scope, (Continuation<?>)completion)).invokeSuspend(Unit.INSTANCE);
	}

  @Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		kotlin.ResultKt.throwOnFailure(result);
		FloatingPlayer session_ = PlayerService.currentSession;
		if(session_ != null) {

			// Integer division truncates, so 65999 ms becomes 65 s and the sub-second part is
			// lost.
			long pos = position / 1000;
			// Without a web view the seek is skipped instead of failing.
			if(session_.getWebPlayerView() != null) {
				WebPlayerView webView_ = session_.getWebPlayerView();
				Intrinsics.checkNotNull(webView_);
				webView_.seekTo3(pos);
			}
		}

			return Unit.INSTANCE;
	}

  @Override
	public Continuation create(Object value, Continuation completion) {
		// Carries the same position into the new instance, so a rerun seeks to the same target.
		return new SeekAction(position, completion);
	}
}
