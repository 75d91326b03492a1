/*
 * Holds the saved state for re-entering the static PlayerService.loadPlaylistById with service2.
 * result and label are written on each resume.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceStopContinuation extends ContinuationImpl {
    public PlayerService service;
    public Object result;
    public int label;
    public final PlayerService service2;

    public ServiceStopContinuation(PlayerService service, Continuation completion) {
        super(completion);
        this.service2 = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE flags the resume and keeps the step number.
        this.label |= Integer.MIN_VALUE;
        // The id argument is 0L. The service and this object follow it.
        return PlayerService.loadPlaylistById(0L, this.service2, this);
    }
}
