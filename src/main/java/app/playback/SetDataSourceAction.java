/*
 * Loads or cues a video in the current session's web player on the main thread, for
 * YoutubePlayer.setDataSource. When autoPlay is set, it updates the window type for non-blank ids.
 * Then, only if the network check passes and the shared loading flag is clear, it sets the flag,
 * records the track id and runs a loadVideoById script whose id is escaped by toJsStringLiteral.
 * Without autoPlay it passes the id and position straight to cueVideo. Positions arrive in
 * milliseconds and reach the page in whole seconds.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import app.norlalio.FloatingPlayer;
import app.norlalio.WebPlayerView;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$setDataSource$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
public final class SetDataSourceAction extends SuspendLambda implements Function2<Object, Object, Object> {
  public final boolean autoPlay;
  public final String videoId;
  public final long positionMs;

  public SetDataSourceAction(boolean autoPlay, String videoId, long positionMs, Continuation<? super SetDataSourceAction> completion) {
    super(2, (Continuation) completion);
    this.autoPlay = autoPlay;
    this.videoId = videoId;
    this.positionMs = positionMs;
  }

  @Override
	public Object invoke(Object scope, Object completion) {
		return ((SetDataSourceAction)create((CoroutineScope)scope, (Continuation<?>)completion)).invokeSuspend(Unit.INSTANCE);
	}

  @Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		kotlin.ResultKt.throwOnFailure(result);
		if(autoPlay) {
			FloatingPlayer session_ = PlayerService.currentSession;
			if(session_ != null) {
				String id = videoId;
				// Truncating division, e.g. 90500 ms gives 90 s.
				long pos = positionMs / 1000;
				Intrinsics.checkNotNullParameter(id, "videoId");
				// Blank ids skip updateWindowType but are still loaded below.
				boolean isBlank = true;
				// An id counts as blank when it is empty or only whitespace, so both "" and "  "
				// are blank.
				for(int i = 0; i < id.length(); ++i) {

					if(!Character.isWhitespace(id.charAt(i))) {
						isBlank = false;
						break;
					}
				}

				if(!isBlank) {
					session_.updateWindowType(true);
				}

				WebPlayerView webView_ = session_.getWebPlayerView();
				// On this path the web view must exist; a null view throws here.
				Intrinsics.checkNotNull(webView_);
				// Autoplay loads that arrive while the static loading flag is set are dropped, not
				// queued. The flag is raised before loadUrl, so a second call made before
				// something clears it is refused.
				if(webView_.checkNetwork() && ! WebPlayerView.Companion.getLoading()) {
					WebPlayerView.Companion.setLoading(true);
					webView_.setYtTrackId(id);
					Locale locale_ = Locale.US;
					// For example, id ab_1 at 42 s gives javascript:loadVideoById("ab_1", 42);.
					String jS = String.format(locale_, "javascript:loadVideoById(%s, %d);", Arrays.copyOf(new Object[]{toJsStringLiteral(id), Long.valueOf(pos)}, 2));
					Intrinsics.checkNotNullExpressionValue(jS, "format(locale, format, *args)");
					webView_.loadUrl(jS);
				}
			}
		}else {
			FloatingPlayer session_ = PlayerService.currentSession;
			if(session_ != null) {
				String id = videoId;
				long pos = positionMs / 1000;
				Intrinsics.checkNotNullParameter(id, "videoId");
				WebPlayerView webView_ = session_.getWebPlayerView();
				// The cue path has no network or loading-flag check, and it also throws when the
				// web view is null.
				Intrinsics.checkNotNull(webView_);
				webView_.cueVideo(id, pos);
			}
		}

			return Unit.INSTANCE;
	}

  private static String toJsStringLiteral(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 2);
		sb.append('"');
		for(int i = 0; i < value.length(); ++i) {
			char c = value.charAt(i);
			if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_') {
				sb.append(c);
			}else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		sb.append('"');
		return sb.toString();
	}

  @Override
	public Continuation create(Object value, Continuation completion) {
		// Copies all three arguments, so a rerun loads the same video at the same position.
		return new SetDataSourceAction(autoPlay, videoId, positionMs, completion);
	}
}
