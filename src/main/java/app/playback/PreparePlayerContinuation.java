/*
 * Holds the suspended state of PlayerService's player-preparation suspend call. On resume,
 * invokeSuspend saves the result and flags the label. It then calls preparePlayback on the
 * captured service again, with this object as the continuation.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {715, 719, 721, 722, 728, 732, 741, 744, 747, 751, 753, 759, 765, 772, 779, 795, 801, 803}, m = "preparePlayerForPlaying")
public final class PreparePlayerContinuation extends ContinuationImpl {
    public boolean Z$0;
    public long J$0;
    public long J$1;
    public Object L$0;
    public PlayerService L$1;
    public Object L$2;
    public String L$3;
    public int label;
    public final PlayerService this$0;

    public PreparePlayerContinuation(PlayerService playerService, Continuation<? super PreparePlayerContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        // Sign bit on label marks a resumption under the Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        PlayerService service = this.this$0;
        // Resumes with null and false as the first two arguments; the state to continue from lives
        // in this object's fields.
        return service.preparePlayback(null, false, this);
    }
}
