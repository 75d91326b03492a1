/*
 * Holds the saved state for re-entering PlayerService.restartPlayer on service2. It has a playing
 * flag and a saved service, and only result and label are written on resume.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServicePlayingContinuation extends ContinuationImpl {
    public PlayerService service;
    public boolean playing;
    public Object result;
    public int label;
    public final PlayerService service2;

    public ServicePlayingContinuation(PlayerService service, Continuation completion) {
        super(completion);
        this.service2 = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags a resume without changing the step bits.
        this.label |= Integer.MIN_VALUE;
        // restartPlayer receives false and this object as its continuation.
        return this.service2.restartPlayer(false, this);
    }
}
