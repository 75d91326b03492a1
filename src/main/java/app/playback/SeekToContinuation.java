/*
 * Coroutine body that seeks the current session's web player by running a JavaScript URL in its
 * WebView. The target position is captured in milliseconds when the lambda is built. create copies
 * it into each new instance, so every run seeks to the same place. YoutubePlayer2.seekTo runs it
 * on the main dispatcher.
 */
package app.playback;

import android.webkit.WebView;

import com.cydaria.playback.PlayerService;

import app.norlalio.FloatingPlayer;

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

@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$seekTo$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
public final class SeekToContinuation extends SuspendLambda implements Function2 {
    // Target position in milliseconds, copied into each instance made by create.
    public final long positionMs;

    public SeekToContinuation(long j, Continuation<? super SeekToContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.positionMs = j;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SeekToContinuation(this.positionMs, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SeekToContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        FloatingPlayer floatingPlayer = PlayerService.currentSession;
        if (floatingPlayer != null) {
            // Integer division truncates to whole seconds, e.g. 90_500 ms becomes 90.
            long seconds = this.positionMs / 1000;
            // With no WebView, or no session at all, nothing is sent and the result is still Unit.
            if (floatingPlayer.webPlayerView != null) {
                WebView webPlayerView = floatingPlayer.webPlayerView;
                Intrinsics.checkNotNull(webPlayerView);
                // Locale.US keeps the number in ASCII digits whatever the device locale, e.g.
                // javascript:seekToPlayer2(90);.
                String format = String.format(Locale.US, "javascript:seekToPlayer2(%d);", Arrays.copyOf(new Object[]{Long.valueOf(seconds)}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
                webPlayerView.loadUrl(format);
            }
        }
        return Unit.INSTANCE;
    }
}
