/*
 * Holds PlayerService.initEqualizer's state while it is suspended: the service, two service
 * references kept across the suspension, the resume value and the step label. invokeSuspend stores
 * the value it is given, sets label's sign bit to mark a resumption, and calls initEqualizer again
 * with this object so that it picks up where it stopped.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = 1833, m = "activateEqualizer")
public final class ActivateEqualizerContinuation extends ContinuationImpl {
    public final PlayerService service;
    public PlayerService savedService;
    public PlayerService targetService;
    public Object result;
    public int label;

    public ActivateEqualizerContinuation(PlayerService playerService, Continuation<? super ActivateEqualizerContinuation> continuation) {
        super((Continuation) continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return PlayerService.initEqualizer(this.service, this);
    }
}
