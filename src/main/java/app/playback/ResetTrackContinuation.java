/*
 * Keeps PlayerService.resetTrack's state while it is suspended: the service, one service reference
 * kept across the suspension, the resume value and the step label. On resume, invokeSuspend saves
 * the value, flags label and calls resetTrack again on the service with this object, so the
 * function continues at its saved step.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {1613, 1614, 1615}, m = "resetTrack")
public final class ResetTrackContinuation extends ContinuationImpl {
    public final PlayerService service;
    public PlayerService savedService;
    public Object result;
    public int label;

    public ResetTrackContinuation(PlayerService playerService, Continuation<? super ResetTrackContinuation> continuation) {
        super((Continuation) continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.service.resetTrack(this);
    }
}
