/*
 * Holds the suspended state of a PlayerService suspend call. When resumed, invokeSuspend saves the
 * incoming result and flags the label. It then re-enters PlayerService.loadNextTrack with this
 * same object, so the call carries on from where it stopped.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {192, 194, 196}, m = "initBookmark")
public final class InitBookmarkContinuation extends ContinuationImpl {
    public PlayerService L$1;
    public Object L$0;
    public int label;
    public final PlayerService this$0;

    public InitBookmarkContinuation(PlayerService playerService, Continuation<? super InitBookmarkContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        // Sets the sign bit of label, the coroutine convention that marks this call as a
        // resumption.
        this.label |= Integer.MIN_VALUE;
        return PlayerService.loadNextTrack(this.this$0, this);
    }
}
