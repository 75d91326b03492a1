/*
 * Holds the saved state for re-entering PlayerService.setupDefaultPlayer on service2. result takes
 * the resume value, and label takes the step counter.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceRequestContinuation extends ContinuationImpl {
    public PlayerService service;
    public Object result;
    public int label;
    public final PlayerService service2;

    public ServiceRequestContinuation(PlayerService service, Continuation completion) {
        super(completion);
        this.service2 = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in the top bit marks a resume and keeps the lower step bits.
        this.label |= Integer.MIN_VALUE;
        int overlayWindowType = PlayerService.overlayWindowType;
        // setupDefaultPlayer takes only this object, as its continuation.
        return this.service2.setupDefaultPlayer(this);
    }
}
