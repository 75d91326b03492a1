/*
 * Holds the saved state for re-entering PlayerService.getDuration. result keeps the resume value,
 * and label keeps the step counter.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlayerServiceTaskContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PlayerService service;

    public PlayerServiceTaskContinuation(PlayerService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in the top bit marks the resume without changing the step bits.
        this.label |= Integer.MIN_VALUE;
        return this.service.getDuration(this);
    }
}
