/*
 * Holds the saved state for re-entering the static PlayerService.startTrack. It has fields for a
 * TrackEntry, an AtomicBoolean and a flag. Only result and label are written here.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.track.TrackEntry;

public final class ServiceLoadContinuation extends ContinuationImpl {
    public PlayerService savedService;
    public TrackEntry data;
    public AtomicBoolean request;
    public boolean flag;
    public Object result;
    public int label;
    public final PlayerService service;

    public ServiceLoadContinuation(PlayerService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set to mark a resume. The lower bits still hold the step.
        this.label |= Integer.MIN_VALUE;
        // startTrack receives the bound service, a null TrackEntry, false, and this object as its
        // continuation.
        return PlayerService.startTrack(this.service, (TrackEntry) null, false, this);
    }
}
