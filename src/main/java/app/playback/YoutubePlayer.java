/*
 * Adapts the web-based player to the PlayerEngine interface. The commands pause, seekTo,
 * setDataSource, start and stop, and the queries currentPosition, duration and isPlaying, each
 * switch to the main dispatcher with withContext and act on the web view of
 * PlayerService.currentSession. The MainThread getters do the actual reads and turn the page's
 * seconds into milliseconds. Several operations, among them release, reset, setSpeed and the Uri
 * data sources, just return Unit. prepareAsync finishes at once by calling the stored prepared
 * listener, which is the only state this class keeps.
 */
package app.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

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
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class YoutubePlayer implements PlayerEngine {
  /**
   * Set by setListeners and fired by prepareAsync with a null MediaPlayer argument.
   */
  public MediaPlayer.OnPreparedListener preparedListener;

  @Override
	public Object currentPosition(Continuation<? super Long> continuation) {
		@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$currentPosition$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
		final class CurrentPositionAction extends SuspendLambda implements Function2<Object, Object, Object> {
			@Override
			public final Object invokeSuspend(Object result) {
				CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
				kotlin.ResultKt.throwOnFailure(result);
				// Returns the main-thread position in milliseconds, boxed as a Long.
				return new Long(YoutubePlayer.this.getCurrentPositionMainThread());
			}

			public CurrentPositionAction(Continuation<? super CurrentPositionAction> completion) {
				super(2, (Continuation) completion);
			}

			@Override
			public final Continuation<Unit> create(Object value, Continuation<?> completion) {
				return (Continuation<Unit>) (Continuation) new CurrentPositionAction((Continuation) completion);
			}

			@Override
			public final Object invoke(Object scope, Object completion) {
				return ((CurrentPositionAction) (Continuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
			}
		}
		// withContext returns either the value or COROUTINE_SUSPENDED, and the caller's state
		// machine handles both.
		return BuildersKt.withContext(Dispatchers.getMain(), new CurrentPositionAction(null), continuation);
	}

  @Override
	public Object duration(Continuation<? super Long> continuation) {
		@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$duration$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
		final class DurationAction extends SuspendLambda implements Function2<Object, Object, Object> {
			@Override
			public final Object invokeSuspend(Object result) {
				CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
				kotlin.ResultKt.throwOnFailure(result);
				// Duration in milliseconds, read on the main thread and boxed.
				return new Long(YoutubePlayer.this.getDurationMainThread());
			}

			public DurationAction(Continuation<? super DurationAction> completion) {
				super(2, (Continuation) completion);
			}

			@Override
			public final Continuation<Unit> create(Object value, Continuation<?> completion) {
				return (Continuation<Unit>) (Continuation) new DurationAction((Continuation) completion);
			}

			@Override
			public final Object invoke(Object scope, Object completion) {
				return ((DurationAction) (Continuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
			}
		}
		return BuildersKt.withContext(Dispatchers.getMain(), new DurationAction(null), continuation);
	}

  @Override
	public Object isPlaying(Continuation<? super Boolean> continuation) {
		@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$isPlaying$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
		final class IsPlayingAction extends SuspendLambda implements Function2<Object, Object, Object> {
			@Override
			public final Object invokeSuspend(Object result) {
				CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
				kotlin.ResultKt.throwOnFailure(result);
				// The boolean is autoboxed into the Boolean result.
				return YoutubePlayer.this.isPlayingMainThread();
			}

			public IsPlayingAction(Continuation<? super IsPlayingAction> completion) {
				super(2, (Continuation) completion);
			}

			@Override
			public final Continuation<Unit> create(Object value, Continuation<?> completion) {
				return (Continuation<Unit>) (Continuation) new IsPlayingAction((Continuation) completion);
			}

			@Override
			public final Object invoke(Object scope, Object completion) {
				return ((IsPlayingAction) (Continuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
			}
		}
		return BuildersKt.withContext(Dispatchers.getMain(), new IsPlayingAction(null), continuation);
	}

  @Override
	public Object pause(Continuation<? super Unit> continuation) throws IllegalStateException {
		Object result = BuildersKt.withContext(Dispatchers.getMain(), new PauseAction(null), continuation);
		// A suspended marker is passed through unchanged; any other result becomes Unit because
		// the action carries no value.
		return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
	}

  @Override
	public Object prepareAsync(Continuation<? super Unit> continuation) {
		// Preparation is reported as done at once and does not wait for any page load; with no
		// listener nothing happens.
		if (preparedListener != null) {
			preparedListener.onPrepared(null);
		}
		return Unit.INSTANCE;
	}

  @Override
	public Object release(Continuation<? super Unit> continuation) {
		return Unit.INSTANCE;
	}

  @Override
	public Object reset(Continuation<? super Unit> continuation) {
		return Unit.INSTANCE;
	}

  @Override
	public Object seekTo(long position, Continuation<? super Unit> continuation) throws IllegalStateException {
		// position is in milliseconds; SeekAction converts it to seconds.
		Object result = BuildersKt.withContext(Dispatchers.getMain(), new SeekAction(position, null), continuation);
		return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
	}

  @Override
	public Object setDataSource(final String videoId, final long positionMs, final boolean autoPlay, Continuation<? super Unit> continuation) {
		// The constructor takes autoPlay first, while this method receives it last, so the order
		// must stay matched when editing either side.
		Object result = BuildersKt.withContext(Dispatchers.getMain(), new SetDataSourceAction(autoPlay, videoId, positionMs, null), continuation);
		return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
	}

  @Override
  public Object setSpeed(float speed, Continuation<? super Unit> continuation) {
		return Unit.INSTANCE;
	}

  @Override
	public Object start(Continuation<? super Unit> continuation) throws IllegalStateException {
		Object result = BuildersKt.withContext(Dispatchers.getMain(), new StartAction(null), continuation);
		return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
	}

  @Override
	public Object stop(Continuation<? super Unit> continuation) throws IllegalStateException {
		Object result = BuildersKt.withContext(Dispatchers.getMain(), new StopAction(null), continuation);
		return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
	}

  @Override
	public Object setDataSource(Context context, Uri uri, Continuation<? super Unit> continuation) throws IllegalArgumentException, SecurityException, IllegalStateException {
		return Unit.INSTANCE;
	}

  @Override
  public Object setHttpDataSource(Context context, Uri uri, boolean flag, Continuation<? super Unit> continuation) {
		return Unit.INSTANCE;
	}

  /**
   * The service is null-checked but not stored; every action reaches the session through the
   * static PlayerService.currentSession.
   */
  public YoutubePlayer(PlayerService playerService) {
		Intrinsics.checkNotNullParameter(playerService, "playerService");
	}

  @Override
  public long getCurrentPositionMainThread() {
		PlayerService.Companion companion = PlayerService.Companion;
		FloatingPlayer session_ = PlayerService.currentSession;
		// A missing session or web view reports 0 rather than failing; otherwise 37 s from the
		// page becomes 37000 ms.
		if (session_ != null && session_.getWebPlayerView() != null) {
			WebPlayerView webView_ = session_.getWebPlayerView();
			Intrinsics.checkNotNull(webView_);
			// the web player reports seconds, callers expect milliseconds
			return webView_.getPosition() * 1000L;
		}
		return 0L;
	}

  @Override
  public long getDurationMainThread() {
		PlayerService.Companion companion = PlayerService.Companion;
		FloatingPlayer session_ = PlayerService.currentSession;
		if (session_ != null && session_.getWebPlayerView() != null) {
			WebPlayerView webView_ = session_.getWebPlayerView();
			Intrinsics.checkNotNull(webView_);
			// Same conversion as the position, e.g. a 215 s video reports 215000 ms.
			return webView_.getMDuration() * 1000L;
		}
		return 0L;
	}

  /**
   * Reports the web player's playing state, as the page last told it.
   */
  @Override
  public boolean isPlayingMainThread() {
		PlayerService.Companion companion = PlayerService.Companion;
		FloatingPlayer session_ = PlayerService.currentSession;
		// Short-circuiting means getPlaying is only called once both the session and its web view
		// are non-null.
		return session_ != null && session_.getWebPlayerView() != null && session_.getWebPlayerView().getPlaying();
	}

	@Override
	public void setListeners(MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener, MediaPlayer.OnPreparedListener onPreparedListener) {
		// Only the prepared listener is kept; the completion and error listeners are not stored
		// here.
		this.preparedListener = onPreparedListener;
	}

	@Override
	public Object playerAudioSessionId(Continuation<? super Integer> continuation) {
		// Always 0; no audio session id is exposed by the web player.
		return new Integer(0);
	}
}
