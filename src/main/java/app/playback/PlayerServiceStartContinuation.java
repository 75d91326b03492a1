/*
 * Holds the saved state for re-entering the static PlayerService.autoBookmark. data takes the
 * resume value, label takes the step counter, and the saved fields are left for the method.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlayerServiceStartContinuation extends ContinuationImpl {
    public Object savedObject;
    public long savedLongA;
    public long savedLongB;
    public Object data;
    public int label;
    public final PlayerService service;

    public PlayerServiceStartContinuation(PlayerService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.data = result;
        // The sign bit of label is set on resume, and the step bits are kept.
        this.label |= Integer.MIN_VALUE;
        return PlayerService.autoBookmark(this.service, this);
    }
}
