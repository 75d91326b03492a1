/*
 * Holds the saved state for re-entering the static PlayerService.onPlaybackComplete. service2 is
 * the bound service, and result and label are written on each resume.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceEventContinuation extends ContinuationImpl {
    public PlayerService service;
    public Object result;
    public int label;
    public final PlayerService service2;

    public ServiceEventContinuation(PlayerService service, Continuation completion) {
        super(completion);
        this.service2 = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label marks a resume and leaves the step bits untouched.
        this.label |= Integer.MIN_VALUE;
        return PlayerService.onPlaybackComplete(this.service2, this);
    }
}
