/*
 * Coroutine body that resumes playback in the current session's web player. It first calls
 * restoreIfHidden on the session. It then sends a play script to the WebView, but only when one
 * exists and its network check passes. YoutubePlayer2.start runs it on the main dispatcher. invoke
 * creates a fresh instance and starts it with Unit.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import app.norlalio.FloatingPlayer;
import app.norlalio.WebPlayerView;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$start$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
public final class StartContinuation extends SuspendLambda implements Function2 {

    public StartContinuation(Continuation<? super StartContinuation> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new StartContinuation((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StartContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption is rethrown before the player is touched.
        ResultKt.throwOnFailure(obj);
        FloatingPlayer floatingPlayer = PlayerService.currentSession;
        if (floatingPlayer != null) {
            // Runs before the WebView and network checks, so the session is restored even when no
            // play command is sent.
            floatingPlayer.restoreIfHidden();
            if (floatingPlayer.webPlayerView != null) {
                WebPlayerView webPlayerView = floatingPlayer.webPlayerView;
                Intrinsics.checkNotNull(webPlayerView);
                // When the network check fails the play script is skipped and the coroutine still
                // completes with Unit.
                if (webPlayerView.checkNetwork()) {
                    // Unlike the seek and load scripts, this call has no arguments and needs no
                    // formatting.
                    webPlayerView.loadUrl("javascript:player.playVideoPlayer2();");
                }
            }
        }
        return Unit.INSTANCE;
    }
}
