/*
 * Coroutine body that switches the floating web player into split-screen mode. It runs
 * turnOnSplitScreen() in the page loaded by the WebView of PlayerService.currentSession and skips
 * the call when the session or its WebView is null. With no suspension point inside, it completes
 * within a single invokeSuspend call and returns Unit.
 */
package app.playback;

import android.webkit.WebView;

import com.cydaria.playback.PlayerService;

import kotlin.ResultKt;
import app.norlalio.FloatingPlayer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.cydaria.playback.PlayerService$turnOnSplitScreen$1", f = "PlayerService.kt", l = {}, m = "invokeSuspend")
public final class TurnOnSplitScreenAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public TurnOnSplitScreenAction(Continuation<? super TurnOnSplitScreenAction> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Every launch gets a new instance bound to the given continuation; the scope object
        // passed in is ignored.
        return (Continuation<Unit>) (Continuation) new TurnOnSplitScreenAction((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates the instance and runs its body at once, resuming it with Unit.
        return ((TurnOnSplitScreenAction) (Continuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is thrown here, so the script is not run after
        // an error.
        ResultKt.throwOnFailure(obj);
        FloatingPlayer floatingPlayer = PlayerService.currentSession;
        if (floatingPlayer != null) {
            WebView webView = floatingPlayer.getWebPlayerView();
            if (webView != null) {
                // The javascript: scheme makes loadUrl run the script inside the current page.
                // Like any WebView call, it has to happen on the WebView's thread, so the
                // coroutine must be dispatched there.
                webView.loadUrl("javascript:turnOnSplitScreen();");
            }
        }

        return Unit.INSTANCE;
    }
}
