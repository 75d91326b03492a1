/*
 * Coroutine body that hands a video id and start position to the current session's web player.
 * autoPlay picks the branch. The true branch may update the keyguard state first and then calls
 * loadVideoByIdPlayer2. The false branch calls cueVideoByIdPlayer2. Both branches turn
 * milliseconds into whole seconds and escape the id for a JavaScript string. Both run only while
 * the WebView's network check passes and the static WebPlayerView.paused flag is false.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import app.norlalio.FloatingPlayer;
import app.norlalio.WebPlayerView;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$setDataSource$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
public final class SetDataSourceContinuation extends SuspendLambda implements Function2 {
    // Arguments captured from YoutubePlayer2.setDataSource; create copies all three into each new
    // instance.
    public final boolean autoPlay;
    public final String videoId;
    public final long positionMs;

    public SetDataSourceContinuation(boolean z, String str, long j, Continuation<? super SetDataSourceContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.autoPlay = z;
        this.videoId = str;
        this.positionMs = j;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SetDataSourceContinuation(this.autoPlay, this.videoId, this.positionMs, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetDataSourceContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        if (this.autoPlay) {
            FloatingPlayer floatingPlayer = PlayerService.currentSession;
            if (floatingPlayer != null) {
                String videoId = this.videoId;
                long seconds = this.positionMs / 1000;
                // Throws if videoId is null, before any script is built.
                Intrinsics.checkNotNullParameter(videoId, "videoId");
                // z is true when the id is empty or whitespace only
                boolean z = true;
                // Trace: for " ab" the loop skips index 0 and stops at 'a', so z becomes false.
                // For "   " it runs off the end and z stays true. For "" the loop is skipped and z
                // stays true.
                if (videoId.length() != 0) {
                    int i2 = 0;
                    while (true) {
                        if (i2 >= videoId.length()) {
                            break;
                        } else if (!Character.isWhitespace(videoId.charAt(i2))) {
                            z = false;
                            break;
                        } else {
                            i2++;
                        }
                    }
                }
                // Only a non-blank id updates the keyguard state; a blank id still goes on to the
                // load below.
                if (!z) {
                    floatingPlayer.updateKeyguardState();
                }
                WebPlayerView webPlayerView = floatingPlayer.webPlayerView;
                // This branch has no separate null test, so checkNotNull throws if the session has
                // no WebView.
                Intrinsics.checkNotNull(webPlayerView);
                // paused is static, so it is shared by every instance and both branches. It is set
                // to true before the load is issued. Later calls skip loading as long as it stays
                // true.
                if (webPlayerView.checkNetwork() && !WebPlayerView.paused) {
                    WebPlayerView.paused = true;
                    // Escape the id so it cannot break out of the JavaScript string literal
                    String escapedId = videoId.replace("\\", "\\\\").replace("\"", "\\\"");
                    // Example: id abc with positionMs 61_500 gives
                    // javascript:loadVideoByIdPlayer2("abc", 61);.
                    String format = String.format(Locale.US, "javascript:loadVideoByIdPlayer2(\"%s\", %d);", Arrays.copyOf(new Object[]{escapedId, Long.valueOf(seconds)}, 2));
                    Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
                    webPlayerView.loadUrl(format);
                }
            }
        } else {
            // The cue branch skips the blank-id check and the keyguard update.
            FloatingPlayer floatingPlayer2 = PlayerService.currentSession;
            if (floatingPlayer2 != null) {
                String videoId2 = this.videoId;
                long seconds2 = this.positionMs / 1000;
                Intrinsics.checkNotNullParameter(videoId2, "videoId");
                WebPlayerView webPlayerView2 = floatingPlayer2.webPlayerView;
                // As above, this throws if the session has no WebView.
                Intrinsics.checkNotNull(webPlayerView2);
                if (webPlayerView2.checkNetwork() && !WebPlayerView.paused) {
                    WebPlayerView.paused = true;
                    // Escape the id so it cannot break out of the JavaScript string literal
                    String escapedId2 = videoId2.replace("\\", "\\\\").replace("\"", "\\\"");
                    // Example: id abc with positionMs 5_999 gives
                    // javascript:cueVideoByIdPlayer2("abc", 5);.
                    String format2 = String.format(Locale.US, "javascript:cueVideoByIdPlayer2(\"%s\", %d);", Arrays.copyOf(new Object[]{escapedId2, Long.valueOf(seconds2)}, 2));
                    Intrinsics.checkNotNullExpressionValue(format2, "format(locale, format, *args)");
                    webPlayerView2.loadUrl(format2);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
