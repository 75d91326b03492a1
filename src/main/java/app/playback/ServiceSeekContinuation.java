/*
 * Holds the saved state for re-entering PlayerService.loadTrack on service3. It has fields for two
 * saved services and a position. Only data and label are written on resume.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceSeekContinuation extends ContinuationImpl {
    public PlayerService service;
    public PlayerService service2;
    public long position;
    public Object data;
    public int label;
    public final PlayerService service3;

    public ServiceSeekContinuation(PlayerService service, Continuation completion) {
        super(completion);
        this.service3 = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.data = result;
        // The sign bit marks a resume, and the step bits are left intact.
        this.label |= Integer.MIN_VALUE;
        int overlayWindowType = PlayerService.overlayWindowType;
        // loadTrack receives 0L for its long argument and this object as its continuation.
        return this.service3.loadTrack(0L, this);
    }
}
