/*
 * Holds the suspended state of a PlayerService suspend call. When resumed, invokeSuspend saves the
 * incoming result and flags the label. It then re-enters PlayerService.onPlaybackComplete with
 * this same object, so that call continues from its saved point.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {1564, 1565}, m = "handleEndOfPlaylist")
public final class HandleEndOfPlaylistContinuation extends ContinuationImpl {
    public PlayerService L$1;
    public Object L$0;
    public int label;
    public final PlayerService this$0;

    public HandleEndOfPlaylistContinuation(PlayerService playerService, Continuation<? super HandleEndOfPlaylistContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        // Sets the sign bit of label, the Kotlin coroutine convention that tells the re-entered
        // function it is being resumed with this object.
        this.label |= Integer.MIN_VALUE;
        return PlayerService.onPlaybackComplete(this.this$0, this);
    }
}
